/*
 * Sends merchant, coupon, banner, bank-card and category requests to a backend and hands each
 * reply to the UI through LiveData. Each request method builds a HashMap of string parameters and
 * adds the token stored in PreferenceHelper. It posts the map through DraveRaHelper to
 * StringHelper.getNtsUrl(context) plus a fixed path. In the callback it casts the reply to
 * DraveRaResult and posts it into that endpoint's own MediatorLiveData. Callers observe the
 * matching ...Result() getter before or after calling the request, and a progress dialog
 * optionally brackets the call.
 */
package com.fenviren.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.base.bean.CommonEmptyBean
import com.base.utils.PreferenceHelper
import com.base.utils.ProgressDialogHelper
import com.base.utils.StringHelper
import com.dravera.DraveRaHelper
import com.dravera.DraveRaResult
import com.fenviren.bean.MerchantCouponBean
import com.fenviren.bean.NewMzAcctBean
import java.util.HashMap

/**
 * The Application reaches the AndroidViewModel superclass, but every request takes its own
 * nullable Context for the dialog, preferences, URL and network calls. Its LiveData fields live as
 * long as the ViewModel, not as long as any one screen instance that observes them.
 */
class FenviRenViewModel(application: Application) : AndroidViewModel(application){

    /**获取分享二维码**/
    private val getShareQrCodeLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**新建码掌店铺**/
    private val newMzAcctLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取码掌门店的商品结果**/
    private val commodityOfStoreLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取我的优惠券**/
    private val myCouponLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取码掌优惠券**/
    private val couponLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**领取优惠券**/
    private val getCouponLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**轮播**/
    private val getBannerLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**添加银行卡**/
    private val addBankLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取优惠券详情介绍图**/
    private val getImagesLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取产品分类**/
    private val categoryLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**设置openId**/
    private val setOpenIdLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取活动详情**/
    private val activityDeitlLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取我的优惠券详情**/
    private val myCouponDetailLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取优惠券分类**/
    private val couponClassLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取优惠券详情**/
    private val couponSetDetailLiveData = MediatorLiveData<DraveRaResult<*>>()
    /**获取码掌商家列表**/
    private val newMzAcctListLiveData = MediatorLiveData<DraveRaResult<*>>()



    /**
     * Sends coupon_key and image_id unchanged with the token. This class does not check them, so
     * empty strings go out as they are.
     */
    fun requestGetShareQrCode(
        context: Context?,
        couponKey: String,
        imageId: String,
        showProgressDialog: Boolean = true
    ){
        // The dialog shown here is dismissed only inside the response callback below. If that
        // callback never runs, nothing in this class dismisses it.
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context,"")
        }
        // A fresh map is built on every call, so parameters from an earlier request never leak
        // into a later one.
        val parameter = HashMap<String, Any>()
        parameter["coupon_key"] = couponKey
        parameter["image_id"] = imageId
        // The token is read from preferences at call time rather than cached, so a token saved
        // after login is used by the next request.
        parameter["token"] = PreferenceHelper.getInstance(context).token
        // The type parameter and the class argument name the same bean. The callback's model is
        // cast to DraveRaResult, and a model of any other type would throw ClassCastException
        // here.
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/getshareqrcode",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // The same showProgressDialog flag captured by the lambda decides whether to cancel,
            // so every shown dialog is paired with exactly one cancel call.
            if (showProgressDialog){
                ProgressDialogHelper.cancelProgressDialog()
            }
            // postValue can be called from any thread and delivers on the main thread. If two
            // results are posted before delivery, observers see only the later one, and a new
            // observer receives the last stored result at once.
            getShareQrCodeLiveData.postValue(result)
        }
    }


    /**
     * Returns the same instance on every call, typed as LiveData so callers only observe and do
     * not post into it.
     */
    fun requestGetShareQrCodeResult(): LiveData<DraveRaResult<*>> {
        return getShareQrCodeLiveData
    }


    /**
     * Identifies the target by mz_agentid, the same key requestCommodityOfStore sends.
     */
    fun requestNewMzAcct(
        context: Context?,
        mzAgentId: String,
        showProgressDialog: Boolean = true
    ){
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context,"")
        }
        val parameter = HashMap<String, Any>()
        parameter["mz_agentid"] = mzAgentId
        parameter["token"] = PreferenceHelper.getInstance(context).token
        // Besides the token, this request also sends the password field of the stored user info.
        parameter["password"] = PreferenceHelper.getInstance(context).userInfo.password
        // Unlike most requests here, which pass CommonEmptyBean, this one passes NewMzAcctBean as
        // the bean class.
        DraveRaHelper.post<NewMzAcctBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/newmzacct",
            parameter,
            NewMzAcctBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog){
                ProgressDialogHelper.cancelProgressDialog()
            }
            newMzAcctLiveData.postValue(result)
        }
    }


    /**
     * Observers of this LiveData receive every requestNewMzAcct reply, successful or not, as the
     * raw DraveRaResult.
     */
    fun requestNewMzAcctResult(): LiveData<DraveRaResult<*>> {
        return newMzAcctLiveData
    }


    /**
     * Sends mz_agentid and the token with no other filtering. The reply is posted to
     * commodityOfStoreLiveData regardless of which id was asked for.
     */
    fun requestCommodityOfStore(
        context: Context?,
        mzAgentId: String,
        showProgressDialog: Boolean = true
    ){
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context,"")
        }
        val parameter = HashMap<String, Any>()
        parameter["mz_agentid"] = mzAgentId
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/commodityofstore",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog){
                ProgressDialogHelper.cancelProgressDialog()
            }
            commodityOfStoreLiveData.postValue(result)
        }
    }


    fun requestCommodityOfStoreResult(): LiveData<DraveRaResult<*>> {
        return commodityOfStoreLiveData
    }


    /**
     * Paged list request with no progress dialog, so the caller shows its own loading state. page
     * and pageSize are strings defaulting to "1" and "10" and are sent under the keys page and
     * pagesize.
     */
    fun requestMyCoupon(
        context: Context?,
        maxId: String,
        type: String,
        page: String = "1",
        pageSize: String = "10"
    ){
        val parameter = HashMap<String, Any>()
        parameter["maxid"] = maxId
        parameter["type"] = type
        parameter["page"] = page
        parameter["pagesize"] = pageSize
        parameter["token"] = PreferenceHelper.getInstance(context).token
        // Every page of this list lands in the same myCouponLiveData. Nothing in this class tags a
        // result with the page or type that produced it, so requesting page 2 before page 1
        // arrives leaves the observer to tell them apart.
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/mycoupon",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // No dialog was shown, so the callback only publishes the result.
            myCouponLiveData.postValue(result)
        }
    }


    fun requestMyCouponResult(): LiveData<DraveRaResult<*>> {
        return myCouponLiveData
    }


    /**
     * Location and filters are all strings sent unchanged. For example, calling with only the
     * required arguments sends page "1" and pagesize "10" along with sort, lng, lat, class_id and
     * keyword.
     */
    fun requestCoupon(
        context: Context?,
        sort: String,
        lng: String,
        lat: String,
        classId: String,
        keyWord: String,
        page: String = "1",
        pageSize: String = "10"
    ){
        val parameter = HashMap<String, Any>()
        parameter["sort"] = sort
        parameter["lng"] = lng
        parameter["lat"] = lat
        parameter["class_id"] = classId
        parameter["keyword"] = keyWord
        parameter["page"] = page
        parameter["pagesize"] = pageSize
        parameter["token"] = PreferenceHelper.getInstance(context).token
        // Passes MerchantCouponBean as the bean class, unlike the CommonEmptyBean most other
        // requests use.
        DraveRaHelper.post<MerchantCouponBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/coupon",
            parameter,
            MerchantCouponBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            couponLiveData.postValue(result)
        }
    }


    fun requestCouponResult(): LiveData<DraveRaResult<*>> {
        return couponLiveData
    }


    /**
     * Sends coupon_key with pay_type; both are forwarded without conversion.
     */
    fun requestGetCoupon(
        context: Context?,
        couponKey: String,
        payType: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["coupon_key"] = couponKey
        parameter["pay_type"] = payType
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/getcoupon",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            getCouponLiveData.postValue(result)
        }
    }


    /**
     * Shared by every requestGetCoupon call, so claiming two coupons in quick succession can
     * collapse into one delivered result.
     */
    fun requestGetCouponResult(): LiveData<DraveRaResult<*>> {
        return getCouponLiveData
    }



    /**
     * Needs no argument besides the token, so repeated calls send identical parameters.
     */
    fun requestGetBanner(
        context: Context?,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/getbanner",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            getBannerLiveData.postValue(result)
        }
    }


    fun requestGetBannerResult(): LiveData<DraveRaResult<*>> {
        return getBannerLiveData
    }


    /**
     * The four bank fields go out under the keys bankid, bank_card, bank_account and bank_openadd.
     * This class does no length or format check on the card number.
     */
    fun requestAddBank(
        context: Context?,
        bankId: String,
        bankCard: String,
        bankAccount: String,
        bankOpenAdd: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["bankid"] = bankId
        parameter["bank_card"] = bankCard
        parameter["bank_account"] = bankAccount
        parameter["bank_openadd"] = bankOpenAdd
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/addbank",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            addBankLiveData.postValue(result)
        }
    }


    /**
     * Observers get the reply for the most recent addBank post as delivered by postValue.
     */
    fun requestAddBankResult(): LiveData<DraveRaResult<*>> {
        return addBankLiveData
    }


    /**
     * Uses the same coupon_key parameter name as requestGetShareQrCode and requestCouponSetDetail.
     */
    fun requestGetImages(
        context: Context?,
        couponKey: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["coupon_key"] = couponKey
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/getimages",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            getImagesLiveData.postValue(result)
        }
    }


    fun requestGetImagesResult(): LiveData<DraveRaResult<*>> {
        return getImagesLiveData
    }


    /**
     * Token-only request whose reply is published to categoryLiveData. The category list itself is
     * not stored or cached here.
     */
    fun requestCategory(
        context: Context?,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/category",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            categoryLiveData.postValue(result)
        }
    }


    fun requestCategoryResult(): LiveData<DraveRaResult<*>> {
        return categoryLiveData
    }


    /**
     * Sends only the token. No open id value is taken as an argument or added to the map in this
     * method.
     */
    fun requestSetOpenId(
        context: Context?,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/setopenid",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            setOpenIdLiveData.postValue(result)
        }
    }


    fun requestSetOpenIdResult(): LiveData<DraveRaResult<*>> {
        return setOpenIdLiveData
    }


    /**
     * Sends act_id plus the token to the activitydeitl path, spelled as the path and method name
     * have it.
     */
    fun requestActivityDeitl(
        context: Context?,
        actId: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["act_id"] = actId
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/activitydeitl",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            activityDeitlLiveData.postValue(result)
        }
    }


    fun requestActivityDeitlResult(): LiveData<DraveRaResult<*>> {
        return activityDeitlLiveData
    }


    /**
     * Uses the key couponid, without an underscore, unlike the coupon_key used by the coupon-key
     * requests.
     */
    fun requestMyCouponDetail(
        context: Context?,
        couponId: String,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["couponid"] = couponId
        parameter["token"] = PreferenceHelper.getInstance(context).token
        // The path segment MyCouponDetail is sent with its mixed case exactly as written.
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/MyCouponDetail",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            myCouponDetailLiveData.postValue(result)
        }
    }


    fun requestMyCouponDetailResult(): LiveData<DraveRaResult<*>> {
        return myCouponDetailLiveData
    }


    /**
     * Token-only request, like requestGetBanner, requestCategory and requestSetOpenId.
     */
    fun requestCouponClass(
        context: Context?,
        showProgressDialog: Boolean = true
    ) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/couponclass",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            couponClassLiveData.postValue(result)
        }
    }


    fun requestCouponClassResult(): LiveData<DraveRaResult<*>> {
        return couponClassLiveData
    }



    /**
     * Looks up a coupon by coupon_key, the same key requestGetImages and requestGetCoupon send.
     */
    fun requestCouponSetDetail(
        context: Context?,
        couponKey: String,
        showProgressDialog: Boolean = true
    ){
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val parameter = HashMap<String, Any>()
        parameter["coupon_key"] = couponKey
        parameter["token"] = PreferenceHelper.getInstance(context).token
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/couponsetdetail",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            if (showProgressDialog) {
                ProgressDialogHelper.cancelProgressDialog()
            }
            couponSetDetailLiveData.postValue(result)
        }
    }


    fun requestCouponSetDetailResult(): LiveData<DraveRaResult<*>> {
        return couponSetDetailLiveData
    }


    /**
     * Takes the same filters as requestCoupon plus type, and like requestMyCoupon and
     * requestCoupon it shows no progress dialog. The defaults are page "1" and pageSize "10".
     */
    fun requestNewMzAcctList(
        context: Context?,
        sort: String,
        lng: String,
        lat: String,
        classId: String,
        keyWord: String,
        type: String,
        page: String = "1",
        pageSize: String = "10"
    ) {
        val parameter = HashMap<String, Any>()
        parameter["sort"] = sort
        parameter["lng"] = lng
        parameter["lat"] = lat
        parameter["class_id"] = classId
        parameter["keyword"] = keyWord
        parameter["type"] = type
        parameter["page"] = page
        parameter["pagesize"] = pageSize
        parameter["page"] = page
        parameter["pagesize"] = pageSize
        parameter["token"] = PreferenceHelper.getInstance(context).token
        // Unlike requestCoupon, which passes MerchantCouponBean, this list passes CommonEmptyBean.
        DraveRaHelper.post<CommonEmptyBean>(
            context,
            StringHelper.getNtsUrl(context) + "pointshop/sjlm/NewMzacctlist",
            parameter,
            CommonEmptyBean::class.java
        ) { model ->
            val result = model as DraveRaResult<*>
            // All pages and filter combinations of this list share newMzAcctListLiveData, so the
            // observer gets whichever reply postValue delivered last.
            newMzAcctListLiveData.postValue(result)
        }
    }


    /**
     * Observe this before or after calling requestNewMzAcctList. LiveData keeps the latest value,
     * so a late observer still receives the last reply.
     */
    fun requestNewMzAcctListResult(): LiveData<DraveRaResult<*>> {
        return newMzAcctListLiveData
    }


}
