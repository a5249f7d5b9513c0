/*
 * Wraps PreferenceHelper with typed getters and setters, and each pair shares one fixed preference
 * key. They cover display texts, a consent flag, two base URLs, the token and the user password.
 * Every call looks up PreferenceHelper.getInstance(context) again, and each getter falls back to
 * its own default when nothing is stored.
 */
package com.base.utils

import android.content.Context
import com.belsaren.cn.R

object StringHelper {

    /**
     *   好货推荐
     */
    public fun setGoodCommodityRecommend(context: Context?, goodCommodityRecommend:String) {
        PreferenceHelper.getInstance(context).put("goodCommodityRecommend", goodCommodityRecommend)
    }

    public fun getGoodCommodityRecommend(context: Context?): String {
        // Returns an empty string until the setter has stored a value.
        return PreferenceHelper.getInstance(context).getString("goodCommodityRecommend", "")
    }


    /**
     *  猜你喜欢的图片
     */
    public fun setYourLikeImage(context: Context?, yourLikeImage:String) {
        PreferenceHelper.getInstance(context).put("yourLikeImage", yourLikeImage)
    }

    public fun getYourLikeImage(context: Context?): String {
        return PreferenceHelper.getInstance(context).getString("yourLikeImage", "")
    }


    /**
     * 优惠券内容
     */
    public fun setCouponStringOne(context: Context?, couponStringOne:String) {
        PreferenceHelper.getInstance(context).put("couponStringOne", couponStringOne)
    }

    public fun getCouponStringOne(context: Context?): String {
        // Unlike the other two coupon texts, this one falls back to a non-empty default text when
        // unset.
        return PreferenceHelper.getInstance(context).getString("couponStringOne", "请确认是否要购买此商品")
    }


    public fun setCouponStringTwo(context: Context?, couponStringTwo:String) {
        PreferenceHelper.getInstance(context).put("couponStringTwo", couponStringTwo)
    }

    public fun getCouponStringTwo(context: Context?): String {
        return PreferenceHelper.getInstance(context).getString("couponStringTwo", "")
    }


    public fun setCouponStringThree(context: Context?, couponStringThree:String) {
        PreferenceHelper.getInstance(context).put("couponStringThree", couponStringThree)
    }

    public fun getCouponStringThree(context: Context?): String {
        return PreferenceHelper.getInstance(context).getString("couponStringThree", "")
    }


    /**
     * 优惠券名称
     */
    public fun setCouponName(context: Context?, couponName:String) {
        PreferenceHelper.getInstance(context).put("couponName", couponName)
    }

    public fun getCouponName(context: Context?): String {
        // Falls back to a non-empty default name when unset.
        return PreferenceHelper.getInstance(context).getString("couponName", "专享抵扣")
    }




    /**
     * 用户协议与隐私
     */
    public fun getUserAgreement(context: Context?): Boolean {
        // False until setUserAgreement(context, true) has been stored, so a missing value reads as
        // not yet accepted.
        return PreferenceHelper.getInstance(context).getBoolean("userAgreement", false)
    }

    public fun setUserAgreement(context: Context?, userAgreement: Boolean) {
        PreferenceHelper.getInstance(context).put("userAgreement", userAgreement)
    }

    /**
     * Nts URl
     */
    public fun setNtsUrl(context: Context?, url: String) {
        PreferenceHelper.getInstance(context).put("ntsUrl", url)
    }

    public fun getNtsUrl(context: Context?): String {
        // A stored value overrides the built-in R.string.ntsUrl, so setNtsUrl redirects every
        // request built from it, including user/upload and user/info; with a null context the
        // default passed is null.
        return PreferenceHelper.getInstance(context).getString("ntsUrl", context?.getString(R.string.ntsUrl))
    }


    /**
     * TelroZo URl
     */
    public fun setTelroZoUrl(context: Context?, url: String) {
        PreferenceHelper.getInstance(context).put("telroZoUrl", url)
    }

    public fun getTelroZoUrl(context: Context?): String {
        // A stored value overrides the built-in R.string.telroZoUrl; with a null context the
        // default passed is null.
        return PreferenceHelper.getInstance(context).getString("telroZoUrl", context?.getString(R.string.telroZoUrl))
    }


    public fun setToken(context: Context?, token: String) {
        // The token and the password go through PreferenceHelper's own dedicated methods instead
        // of a key defined in this object.
        PreferenceHelper.getInstance(context).setToken(token)
    }

    public fun getToken(context: Context?): String {
        return PreferenceHelper.getInstance(context).getToken()
    }




    public fun setPassWord(context: Context?, passWord: String) {
        PreferenceHelper.getInstance(context).setUserPassWord(passWord)
    }

    public fun getPassWord(context: Context?): String {
        return PreferenceHelper.getInstance(context).getUserPassWord()
    }
}
