/*
 * Backs the personal-center screens with server calls. Each request method builds a
 * string-to-string parameter map and posts it through DraveRaHelper to a path appended to the base
 * URL from StringHelper.getNtsUrl, naming the bean class the reply should be parsed into. The
 * callback casts the reply to DraveRaResult, closes the progress dialog only if this call opened
 * it, and posts the result to that endpoint's own MediatorLiveData, which screens read through the
 * matching result getter. Most calls add the token stored in PreferenceHelper; login, register,
 * code login, card recharge, auto-login mobile lookup, password change, SMS, config and token
 * refresh do not, and requestPop and requestUserInfo take the token as an argument.
 */
package com.beltara.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.bean.CommonEmptyBean
import com.base.utils.PreferenceHelper
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.login.bean.CardRechargeBean
import com.login.bean.UserInfoBean
import com.login.bean.UserLoginBean
import com.main.bean.PopBean
import com.dravera.DraveRaHelper
import com.dravera.DraveRaResult
import com.beltara.bean.AgentLoginBean
import com.beltara.bean.ContactCustomerServiceBean
import com.beltara.bean.FeedBackListDataBean
import com.beltara.bean.FeedBackMsgBean
import com.beltara.bean.GetPosterBean
import com.beltara.bean.GetSharePosterDataBean
import com.beltara.bean.PopListDataBean
import com.daldavel.bean.GetConfigBean
import com.fenviren.bean.MzJoinInfoBean

/**
 * Each requestX call starts one POST and returns nothing. The outcome, wrapped in DraveRaResult,
 * lands in the LiveData returned by the matching requestXResult.
 */
class PersonalCenterViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One holder per endpoint, so results of different calls never mix. No sources are added in
     * this class, so each acts as a plain mutable holder that keeps only the latest result. An
     * observer that subscribes later receives that stored value at once, and the value stays until
     * the next post for the same endpoint.
     */
    private val mzJoinInfoLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val deductionGoldLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val moneyPayLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val agentLoginLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val mzJoinLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val getSharePosterLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val contactCustomerServiceLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val getPosterLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val popListLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val feedBackMsgLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val feedBackListLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val feedBackLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val userLoginLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val userRegisterLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val cardRechargeLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val loginByCodeLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val popLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val autoLoginGetMobileLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val changePwdLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val getConfigLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val userInfoLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val smsSendLiveData = MediatorLiveData<DraveRaResult<*>?>()
    private val refreshTokenLiveData = MediatorLiveData<DraveRaResult<*>?>()

    /**
     * Sends only the stored token and asks for the reply as MzJoinInfoBean. Context may be null
     * and is handed unchanged to the preference, dialog, URL and network helpers, so what a null
     * does is decided there.
     */
    fun requestMzJoinInfo(context: Context?, showProgressDialog: Boolean = true) {
        // The dialog is shown with an empty message before the request starts. The callback closes
        // it only when the same flag is true, so a call made with false leaves any other dialog
        // untouched.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        // The token is read at call time rather than cached in the ViewModel, so a token saved
        // after login is used by every later call.
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken()
        )
        // The callback's argument is cast to DraveRaResult without a check, so a reply object of
        // another type would throw ClassCastException inside the callback before anything is
        // posted.
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/mzjoininfo",
            infoDataJsonMap,
            MzJoinInfoBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // postValue hands the value to the main thread, so the callback may run on any thread.
            // If two replies are posted before the main thread runs, observers see only the later
            // one.
            mzJoinInfoLiveData.postValue(result)
        }
    }

    /**
     * Returns the same holder every time, typed as read-only LiveData so observers cannot post
     * into it.
     */
    fun requestMzJoinInfoResult(): LiveData<DraveRaResult<*>?> {
        return mzJoinInfoLiveData
    }

    /**
     * Sends the mzacct_id, phone and money strings verbatim alongside the token, with no
     * validation here. A money of "10.5" goes out exactly as "10.5", and an empty string is sent
     * as empty. The reply is parsed as CommonEmptyBean, so the DraveRaResult itself carries the
     * outcome.
     */
    fun requestDeductionGold(
        context: Context?,
        mzAcctId: String,
        phone: String,
        money: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "mzacct_id" to mzAcctId,
            "phone" to phone,
            "money" to money
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/mzdeductgold",
            infoDataJsonMap,
            CommonEmptyBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            deductionGoldLiveData.postValue(result)
        }
    }

    fun requestDeductionGoldResult(): LiveData<DraveRaResult<*>?> {
        return deductionGoldLiveData
    }

    /**
     * Sends agent credentials (agentname, agentpass) together with the target username and money,
     * plus the stored token, to pointshop/user/moneyPay. All values are passed as given, and no
     * formatting is applied to money.
     */
    fun requestMoneyPay(
        context: Context?,
        agentName: String,
        agentPass: String,
        userName: String,
        money: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "agentname" to agentName,
            "agentpass" to agentPass,
            "username" to userName,
            "money" to money
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/moneyPay",
            infoDataJsonMap,
            CommonEmptyBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            // Stored separately from deductionGoldLiveData even though both parse CommonEmptyBean,
            // so a screen watching one never reacts to the other's reply.
            moneyPayLiveData.postValue(result)
        }
    }

    fun requestMoneyPayResult(): LiveData<DraveRaResult<*>?> {
        return moneyPayLiveData
    }

    /**
     * The agent password is sent under the key "password", not "agentpass" as in requestMoneyPay.
     * The reply is parsed into AgentLoginBean.
     */
    fun requestAgentLogin(
        context: Context?,
        agentName: String,
        passWord: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "agentname" to agentName,
            "password" to passWord
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/agentlogin",
            infoDataJsonMap,
            AgentLoginBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            agentLoginLiveData.postValue(result)
        }
    }

    fun requestAgentLoginResult(): LiveData<DraveRaResult<*>?> {
        return agentLoginLiveData
    }

    /**
     * All fourteen data parameters are positional Strings, so swapping arguments such as lat and
     * lng still compiles and silently sends wrong data. Named arguments at call sites avoid this.
     * masterImage and serviceImage map to the snake_case keys master_image and service_image, and
     * imgs is sent as one string exactly as passed.
     */
    fun requestMzJoin(
        context: Context?,
        title: String,
        date: String,
        mobile: String,
        province: String,
        city: String,
        area: String,
        lat: String,
        lng: String,
        address: String,
        summary: String,
        masterImage: String,
        logo: String,
        serviceImage: String,
        imgs: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        // The keys appear in a different order than the parameters. That order does not matter
        // because hashMapOf builds a HashMap, which keeps no insertion order.
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "mobile" to mobile,
            "address" to address,
            "city" to city,
            "area" to area,
            "lat" to lat,
            "lng" to lng,
            "logo" to logo,
            "master_image" to masterImage,
            "province" to province,
            "service_image" to serviceImage,
            "summary" to summary,
            "date" to date,
            "imgs" to imgs,
            "title" to title
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/mzjoin",
            infoDataJsonMap,
            GetSharePosterDataBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            mzJoinLiveData.postValue(result)
        }
    }

    fun requestMzJoinResult(): LiveData<DraveRaResult<*>?> {
        return mzJoinLiveData
    }

    /**
     * Posts to the generic pointshop/user/newapi path. The fixed "api" entry,
     * "need3/getshareposter", chooses the server operation, and the poster_id identifies which
     * poster to fetch.
     */
    fun requestGetSharePoster(
        context: Context?,
        posterId: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "poster_id" to posterId,
            "api" to "need3/getshareposter"
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/newapi",
            infoDataJsonMap,
            GetSharePosterDataBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            getSharePosterLiveData.postValue(result)
        }
    }

    fun requestGetSharePosterResult(): LiveData<DraveRaResult<*>?> {
        return getSharePosterLiveData
    }

    /**
     * Has no progress-dialog option, so it never blocks the screen. It also uses the
     * mzagent/mz_acct/info path rather than the pointshop prefix used by the neighbouring calls.
     */
    fun requestContactCustomerService(context: Context?) {
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken()
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "mzagent/mz_acct/info",
            infoDataJsonMap,
            ContactCustomerServiceBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            contactCustomerServiceLiveData.postValue(result)
        }
    }

    fun requestContactCustomerServiceResult(): LiveData<DraveRaResult<*>?> {
        return contactCustomerServiceLiveData
    }

    /**
     * minid is always sent as "0", so callers cannot choose a starting point through this method.
     * By default a dialog is shown until the reply arrives.
     */
    fun requestGetPoster(context: Context?, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "minid" to "0"
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/getposter",
            infoDataJsonMap,
            GetPosterBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            getPosterLiveData.postValue(result)
        }
    }

    fun requestGetPosterResult(): LiveData<DraveRaResult<*>?> {
        return getPosterLiveData
    }

    /**
     * page defaults to 1 and is sent through toString, so page 3 goes out as "3". Zero or negative
     * values are not rejected and go out as "0" or "-1". There is no dialog, which suits
     * background list refreshes.
     */
    fun requestPopList(context: Context?, page: Int = 1) {
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "page" to page.toString()
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/poplist",
            infoDataJsonMap,
            PopListDataBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            // Each page replaces the previous value in the holder, so an observer must append
            // pages itself if it wants a combined list.
            popListLiveData.postValue(result)
        }
    }

    fun requestPopListResult(): LiveData<DraveRaResult<*>?> {
        return popListLiveData
    }

    /**
     * Fetches the messages for one feedback entry, identified by problem_id, with no dialog. Only
     * the last-posted entry's messages remain in the holder.
     */
    fun requestFeedBackMsg(context: Context?, problemId: String) {
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "problem_id" to problemId
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/FeedBackmsg",
            infoDataJsonMap,
            FeedBackMsgBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            feedBackMsgLiveData.postValue(result)
        }
    }

    fun requestFeedBackMsgResult(): LiveData<DraveRaResult<*>?> {
        return feedBackMsgLiveData
    }

    /**
     * Paged like requestPopList. page defaults to 1, is converted with toString, and is not
     * range-checked here.
     */
    fun requestFeedBackList(context: Context?, page: Int = 1) {
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "page" to page.toString()
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/FeedBacklist",
            infoDataJsonMap,
            FeedBackListDataBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            feedBackListLiveData.postValue(result)
        }
    }

    fun requestFeedBackListResult(): LiveData<DraveRaResult<*>?> {
        return feedBackListLiveData
    }

    /**
     * The content string is sent unchanged; an empty or whitespace-only string is still posted.
     * The reply is parsed as CommonEmptyBean, so only the DraveRaResult status is meaningful.
     */
    fun requestFeedBack(context: Context?, content: String) {
        val infoDataJsonMap = hashMapOf(
            "token" to PreferenceHelper.getInstance(context).getToken(),
            "content" to content
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/user/feedback",
            infoDataJsonMap,
            CommonEmptyBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            feedBackLiveData.postValue(result)
        }
    }

    fun requestFeedBackResult(): LiveData<DraveRaResult<*>?> {
        return feedBackLiveData
    }

    /**
     * Sends no token, since credentials alone identify the user here. The reply is parsed into
     * UserLoginBean, but nothing from it is saved by this class. Storing the token in
     * PreferenceHelper is left to whoever observes the result, and later token-reading calls
     * depend on that.
     */
    fun requestUserLogin(
        context: Context?,
        userName: String,
        passWord: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "username" to userName,
            "password" to passWord
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "user/login",
            infoDataJsonMap,
            UserLoginBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            userLoginLiveData.postValue(result)
        }
    }

    fun requestUserLoginResult(): LiveData<DraveRaResult<*>?> {
        return userLoginLiveData
    }

    /**
     * Registration sends mobile, password, rec_mobile and the code verbatim with no token. Its
     * reply uses the same UserLoginBean shape as login but lands in its own holder.
     */
    fun requestUserRegister(
        context: Context?,
        mobile: String,
        passWord: String,
        recMobile: String,
        code: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "mobile" to mobile,
            "password" to passWord,
            "rec_mobile" to recMobile,
            "code" to code,
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "user/register",
            infoDataJsonMap,
            UserLoginBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            userRegisterLiveData.postValue(result)
        }
    }

    fun requestUserRegisterResult(): LiveData<DraveRaResult<*>?> {
        return userRegisterLiveData
    }

    /**
     * Sends no token; the account is named by userName together with the card name and password.
     * Posts to mzcard/payment and parses the reply as CardRechargeBean.
     */
    fun requestCardRecharge(
        context: Context?,
        cardName: String,
        cardPass: String,
        userName: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "cardname" to cardName,
            "cardpass" to cardPass,
            "username" to userName,
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "mzcard/payment",
            infoDataJsonMap,
            CardRechargeBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            cardRechargeLiveData.postValue(result)
        }
    }

    fun requestCardRechargeResult(): LiveData<DraveRaResult<*>?> {
        return cardRechargeLiveData
    }

    /**
     * Logs in with a mobile number and code instead of a password, using the same UserLoginBean
     * reply as the other login calls. As with requestUserLogin, persisting the returned token is
     * the observer's job.
     */
    fun requestLoginByCode(
        context: Context?, mobile: String,
        code: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "mobile" to mobile,
            "code" to code
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "user/loginByCode",
            infoDataJsonMap,
            UserLoginBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            loginByCodeLiveData.postValue(result)
        }
    }

    fun requestLoginByCodeResult(): LiveData<DraveRaResult<*>?> {
        return loginByCodeLiveData
    }

    /**
     * Takes the token as an argument instead of reading PreferenceHelper. A caller can therefore
     * pass a token it has not stored yet, for example one just returned by a login reply.
     */
    fun requestPop(context: Context?, token: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "token" to token
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "pop/index",
            infoDataJsonMap,
            PopBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            popLiveData.postValue(result)
        }
    }

    fun requestPopResult(): LiveData<DraveRaResult<*>?> {
        return popLiveData
    }

    /**
     * Sends only the ResourceOwnerId value, under a capitalised key unlike every other key here,
     * to user/autoLoginGetMobile. The reply is parsed as GetConfigBean, the same class
     * requestGetConfig uses, but it lands in a separate holder.
     */
    fun requestAutoLoginGetMobile(
        context: Context?,
        resourceOwnerId: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "ResourceOwnerId" to resourceOwnerId
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "user/autoLoginGetMobile",
            infoDataJsonMap,
            GetConfigBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            autoLoginGetMobileLiveData.postValue(result)
        }
    }

    fun requestAutoLoginGetMobileResult(): LiveData<DraveRaResult<*>?> {
        return autoLoginGetMobileLiveData
    }

    /**
     * Resets the password using mobile, newpassword and code, with no token, so it works for a
     * user who is not logged in. The reply is parsed as CommonEmptyBean.
     */
    fun requestChangePwd(
        context: Context?,
        mobile: String,
        newPassWord: String,
        code: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "mobile" to mobile,
            "newpassword" to newPassWord,
            "code" to code
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "user/changepwd",
            infoDataJsonMap,
            CommonEmptyBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            changePwdLiveData.postValue(result)
        }
    }

    fun requestChangePwdResult(): LiveData<DraveRaResult<*>?> {
        return changePwdLiveData
    }

    /**
     * Fetches account configuration with an empty body.
     */
    fun requestGetConfig(context: Context?, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        // Explicit type arguments are needed because an empty hashMapOf call gives the compiler
        // nothing to infer String keys and values from.
        val infoDataJsonMap = hashMapOf<String, String>()
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "acct/getconfig",
            infoDataJsonMap,
            GetConfigBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            getConfigLiveData.postValue(result)
        }
    }

    fun requestGetConfigResult(): LiveData<DraveRaResult<*>?> {
        return getConfigLiveData
    }

    /**
     * Like requestPop, the token comes from the caller rather than from PreferenceHelper. This
     * lets the profile be loaded with a token that is not stored yet. The reply is parsed into
     * UserInfoBean.
     */
    fun requestUserInfo(context: Context?, token: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "token" to token
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "user/info",
            infoDataJsonMap,
            UserInfoBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            userInfoLiveData.postValue(result)
        }
    }

    fun requestUserInfoResult(): LiveData<DraveRaResult<*>?> {
        return userInfoLiveData
    }

    /**
     * Posts the mobile number alone to sms/send with no token. Only the DraveRaResult status is
     * meaningful, because the reply type is CommonEmptyBean.
     */
    fun requestSmsSend(context: Context?, mobile: String, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val infoDataJsonMap = hashMapOf(
            "mobile" to mobile
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "sms/send",
            infoDataJsonMap,
            CommonEmptyBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            smsSendLiveData.postValue(result)
        }
    }

    fun requestSmsSendResult(): LiveData<DraveRaResult<*>?> {
        return smsSendLiveData
    }

    /**
     * Sends an empty body to user/reftoken and parses the reply as UserLoginBean, the same shape
     * as login. Nothing is written back to PreferenceHelper here, so a new token only takes effect
     * for other calls once an observer stores it.
     */
    fun requestRefreshToken(
        context: Context?,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        // Typed explicitly for the same reason as in requestGetConfig: an empty hashMapOf call has
        // no entries to infer String types from.
        val infoDataJsonMap = hashMapOf<String, String>(
        )
        DraveRaHelper.post(
            context,
            StringHelper.getNtsUrl(context) + "user/reftoken",
            infoDataJsonMap,
            UserLoginBean::class.java
        ) { baseModel ->
            val result = baseModel as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            refreshTokenLiveData.postValue(result)
        }
    }

    /**
     * Like every result getter, it returns a long-lived holder. An observer attached after the
     * reply arrived still receives the last refresh result, so screens that must react only to new
     * replies need to guard against that stored value.
     */
    fun requestRefreshTokenResult(): LiveData<DraveRaResult<*>?> {
        return refreshTokenLiveData
    }
}
