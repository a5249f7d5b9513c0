/*
 * Member-center ViewModel that sends form posts to "pointshop/user/…" endpoints and hands each
 * reply to the screen through LiveData. Each endpoint has a pair of methods. The request method
 * builds a String map of the stored token plus call-specific fields, sends it through
 * DraveRaHelper.post with the bean class to parse into, and in the callback posts the
 * DraveRaResult to that endpoint's private holder. The matching …Result method returns that holder
 * as read-only LiveData, so observers see a reply only after the callback fires. Some calls can
 * also show a progress dialog before sending and close it in the callback.
 */
package com.member.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.base.bean.CommonEmptyBean
import com.base.utils.PreferenceHelper
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.member.bean.BankListBean
import com.member.bean.CommissionBean
import com.member.bean.GoodsBean
import com.member.bean.MemberUserInfoBean
import com.member.bean.MyTeamInfoBean
import com.member.bean.MyTeamListDataBean
import com.member.bean.ProfitBean
import com.dravera.DraveRaHelper
import com.dravera.DraveRaResult

/**
 * 我的ViewModel
 */
class MemberViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * http方法返回Livedata
     */
    private val myTeamListLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**
     * There is one holder per endpoint, so replies from different endpoints never overwrite each
     * other, but a newer reply from the same endpoint replaces the older one.
     */
    private val userInfoLiveData = MediatorLiveData<DraveRaResult<*>>()
    private val applyWithdrawLiveData = MediatorLiveData<DraveRaResult<*>>()
    private val goodsLiveData = MediatorLiveData<DraveRaResult<*>>()
    private val profitLiveData = MediatorLiveData<DraveRaResult<*>>()
    private val commissionLiveData = MediatorLiveData<DraveRaResult<*>>()
    private val myTeamInfoLiveData = MediatorLiveData<DraveRaResult<*>>()
    private val withdrawLogLiveData = MediatorLiveData<DraveRaResult<*>>()
    private val bankListLiveData = MediatorLiveData<DraveRaResult<*>>()

    /**
     * 我的团队 直推/间推
     */
    fun requestMyTeamList(context: Context?, direct: String, page: String = "1", pageSize: String = "10") {
        // Every value is a String, page numbers included. With the defaults the map holds direct,
        // page "1", pagesize "10" and token, so loading page 2 means passing "2" explicitly.
        val map: MutableMap<String, String> = HashMap()
        map["direct"] = direct
        map["page"] = page
        map["pagesize"] = pageSize
        // The token is read from preferences on every call rather than kept in the ViewModel, so a
        // token stored after login is used by the next request.
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/myteamlist",
            map,
            MyTeamListDataBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // postValue hands the value to the main thread, so this callback may run on any
            // thread. Calls with different direct values share this one holder, so observers get
            // whichever reply is posted last.
            myTeamListLiveData.postValue(result)
        }
    }

    /**
     * 我的团队-----返回liveData
     */
    fun requestMyTeamListResult(): LiveData<DraveRaResult<*>> {
        // The holder is returned typed as LiveData, so callers can observe it but cannot post into
        // it.
        return myTeamListLiveData
    }

    /**
     * 会员中心-----请求会员用户详情
     */
    fun requestUserInfo(context: Context?, showProgressDialog: Boolean = true) {
        // The dialog defaults to on here and is closed only inside the callback.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map: MutableMap<String, String> = HashMap()
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/userinfo",
            map,
            MemberUserInfoBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // The flag is checked again here, so a call that opened no dialog also closes none.
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            userInfoLiveData.postValue(result)
        }
    }

    /**
     * 会员中心-----返回liveData
     */
    fun requestUserInfoResult(): LiveData<DraveRaResult<*>> {
        return userInfoLiveData
    }

    /**
     * 提现 返回
     */
    fun requestApplyWithdraw(
        context: Context?,
        withdrawMoney: String,
        bindPaymentId: String,
        showProgressDialog: Boolean = true
    ) {
        // The amount and payment id are forwarded exactly as given, with no checks in this method.
        // The dialog defaults to on.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map: MutableMap<String, String> = HashMap()
        map["withdraw_money"] = withdrawMoney
        map["bind_payment_id"] = bindPaymentId
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/applywithdraw",
            map,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // The dialog is closed before posting, so it is already gone when observers react to
            // the result.
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // The reply is parsed against CommonEmptyBean; observers receive that parsed result
            // through requestApplyWithdrawResult.
            applyWithdrawLiveData.postValue(result)
        }
    }

    /**
     * 提现 返回liveData
     */
    fun requestApplyWithdrawResult(): LiveData<DraveRaResult<*>> {
        return applyWithdrawLiveData
    }

    /**
     * 商品列表 返回
     */
    fun requestGoods(context: Context?, showProgressDialog: Boolean = false) {
        // Unlike requestUserInfo and requestApplyWithdraw, this call defaults to no dialog.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map: MutableMap<String, String> = HashMap()
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/goods",
            map,
            GoodsBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // This check matches the show step above, so a silent load never cancels a dialog.
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            goodsLiveData.postValue(result)
        }
    }

    /**
     * 商品列表 返回liveData
     */
    fun requestGoodsResult(): LiveData<DraveRaResult<*>> {
        // Observers should subscribe here before or after requestGoods; LiveData replays the
        // latest posted value to a new observer.
        return goodsLiveData
    }

    /**
     * 收益记录 返回
     */
    fun requestProfit(context: Context?, showProgressDialog: Boolean = false) {
        // The dialog defaults to off here, so the request runs silently unless the caller opts in.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map: MutableMap<String, String> = HashMap()
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/profit",
            map,
            ProfitBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // Each reply replaces the previous profit result in the holder.
            profitLiveData.postValue(result)
        }
    }

    /**
     * 收益记录 返回liveData
     */
    fun requestProfitResult(): LiveData<DraveRaResult<*>> {
        return profitLiveData
    }

    /**
     * 佣金记录 返回
     */
    fun requestCommission(context: Context?, date: String,page: String = "1",pageSize: String = "10") {
        // The date is sent unchanged. Paging works as in requestMyTeamList, with page "1" and
        // pagesize "10" unless the caller overrides them.
        val map: MutableMap<String, String> = HashMap()
        map["date"] = date
        map["page"] = page
        map["pagesize"] = pageSize
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/commission",
            map,
            CommissionBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // There is no dialog handling here, so callers wanting a loading indicator must manage
            // it themselves.
            commissionLiveData.postValue(result)
        }
    }

    /**
     * 佣金记录 返回liveData
     */
    fun requestCommissionResult(): LiveData<DraveRaResult<*>> {
        return commissionLiveData
    }

    /**
     * 我的团队详情 返回
     */
    fun requestMyTeamInfo(context: Context?) {
        // Only the token is sent, so each call returns the current member's team details.
        val map: MutableMap<String, String> = HashMap()
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/myteaminfo",
            map,
            MyTeamInfoBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // The result is parsed as MyTeamInfoBean before it reaches observers.
            myTeamInfoLiveData.postValue(result)
        }
    }

    /**
     * 我的团队详情 返回liveData
     */
    fun requestMyTeamInfoResult(): LiveData<DraveRaResult<*>> {
        return myTeamInfoLiveData
    }

    /**
     * 提现记录 返回
     */
    fun requestWithdrawLog(context: Context?) {
        // The log is requested with the token alone and no paging fields.
        val map: MutableMap<String, String> = HashMap()
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        // The reply is parsed against CommonEmptyBean, like the withdraw request.
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/withdrawlog",
            map,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            withdrawLogLiveData.postValue(result)
        }
    }

    /**
     * 提现记录 返回liveData
     */
    fun requestWithdrawLogResult(): LiveData<DraveRaResult<*>> {
        return withdrawLogLiveData
    }

    /**
     * 收款方式
     */
    fun requestBankList(context: Context?, minId: String = "0", pageSize: String = "10") {
        // This list is paged by minid rather than page. A first load sends minid "0" and pagesize
        // "10".
        val map: MutableMap<String, String> = HashMap()
        map["minid"] = minId
        map["pagesize"] = pageSize
        map["token"] = PreferenceHelper.getInstance(context).getToken()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/banklist",
            map,
            BankListBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // A later page replaces the earlier one in the holder, so an observer that shows a
            // growing list must append each result itself.
            bankListLiveData.postValue(result)
        }
    }

    /**
     * 收款方式---返回liveData
     */
    fun requestBankListResult(): LiveData<DraveRaResult<*>> {
        // Observe this holder to receive each posted bank-list page.
        return bankListLiveData
    }
}
