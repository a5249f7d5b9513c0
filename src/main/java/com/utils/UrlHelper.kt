/*
 * Builds signed addresses for the point-shop web pages, each returned as a plain string. Every
 * builder reads the app id from ConfigureHelper, and all but the policy builder also read the
 * saved token from PreferenceHelper. Those values are put into a map that MD5Helper.getSign turns
 * into the sign field. The address is the base from StringHelper.getNtsUrl, then a page path, then
 * the query fields joined with '&'. Only the map entries go into getSign, so extra fields such as
 * type, order_id and the agent name and password are appended to the query but are not part of the
 * sign input.
 */
package com.utils

import android.content.Context
import com.base.utils.PreferenceHelper
import com.base.utils.StringHelper
import com.http.MD5Helper
import java.net.URLEncoder
import java.util.HashMap

object UrlHelper {

    /**
     * 相关政策.
     */
    fun getPolicyUrl(context: Context?, type: String = "login"): String {
        // No token is read here, so the sign covers appid alone; with the default type the query
        // ends in appid=<id>&type=login&sign=<sign>, and type itself is not signed.
        val ntsAppId = ConfigureHelper.getNtsAppId(context)
        val params = HashMap<String, Any?>()
        params["appid"] = ntsAppId
        val sign = MD5Helper.getSign(params)
        return (StringHelper.getNtsUrl(context) + "pointshop/user/wap?appid=" + ntsAppId
                + "&type=" + type
                + "&sign=" + sign)
    }

    /**
     * 余额充值.
     */
    fun getBalanceRechargeUrl(context: Context?): String {
        val ntsAppId = ConfigureHelper.getNtsAppId(context)
        // The token is read from preferences on every call, so each address carries whatever token
        // is stored at that moment, and the same value feeds both the sign map and the query.
        val token = PreferenceHelper.getInstance(context).token
        val params = HashMap<String, Any?>()
        params["appid"] = ntsAppId
        params["token"] = token
        val sign = MD5Helper.getSign(params)
        // The field order is appid, token, then sign; the pages built below follow the same
        // pattern and differ mainly in their path segment.
        return (StringHelper.getNtsUrl(context) + "pointshop/user/payment?appid=" + ntsAppId
                + "&token=" + token
                + "&sign=" + sign)
    }

    /**
     * 使用说明.
     */
    fun getInstructionsUrl(context: Context?): String {
        val ntsAppId = ConfigureHelper.getNtsAppId(context)
        val token = PreferenceHelper.getInstance(context).token
        val params = HashMap<String, Any?>()
        params["appid"] = ntsAppId
        params["token"] = token
        val sign = MD5Helper.getSign(params)
        return (StringHelper.getNtsUrl(context) + "pointshop/user/sm?appid=" + ntsAppId
                + "&token=" + token
                + "&sign=" + sign)
    }

    /**
     * 我的地址.
     */
    fun getMyAddressUrl(context: Context?): String {
        val ntsAppId = ConfigureHelper.getNtsAppId(context)
        val token = PreferenceHelper.getInstance(context).token
        val params = HashMap<String, Any?>()
        params["appid"] = ntsAppId
        params["token"] = token
        val sign = MD5Helper.getSign(params)
        return (StringHelper.getNtsUrl(context) + "pointshop/user/address?appid=" + ntsAppId
                + "&token=" + token
                + "&sign=" + sign)
    }

    /**
     * 兑换商品订单详情.
     */
    fun getZenriLixOrderDetailsUrl(context: Context?, orderId: String): String {
        val ntsAppId = ConfigureHelper.getNtsAppId(context)
        val token = PreferenceHelper.getInstance(context).token
        val params = HashMap<String, Any?>()
        params["appid"] = ntsAppId
        params["token"] = token
        val sign = MD5Helper.getSign(params)
        // order_id comes after sign and is not in the sign map, so orderId "123" ends the address
        // with &sign=<sign>&order_id=123.
        return (StringHelper.getNtsUrl(context) + "pointshop/user/gosettlement?appid=" + ntsAppId
                + "&token=" + token
                + "&sign=" + sign
                + "&order_id=" + orderId)
    }

    /**
     * 商家券商品订单详情.
     */
    fun getCalnoLiaOrderDetailsUrl(context: Context?, orderId: String): String {
        val ntsAppId = ConfigureHelper.getNtsAppId(context)
        val token = PreferenceHelper.getInstance(context).token
        val params = HashMap<String, Any?>()
        params["appid"] = ntsAppId
        params["token"] = token
        val sign = MD5Helper.getSign(params)
        // This has the same shape as the order detail builder above; only the supertlement path
        // differs.
        return (StringHelper.getNtsUrl(context) + "pointshop/user/supertlement?appid=" + ntsAppId
                + "&token=" + token
                + "&sign=" + sign
                + "&order_id=" + orderId)
    }

    /**
     * 商户管理.
     */
    fun getMerchantManagerUrl(context: Context?, type: String): String {
        val ntsAppId = ConfigureHelper.getNtsAppId(context)
        val token = PreferenceHelper.getInstance(context).token
        val params = HashMap<String, Any?>()
        params["appid"] = ntsAppId
        params["token"] = token
        val sign = MD5Helper.getSign(params)
        // The agent name and password come from the same preference store. Unlike the other
        // fields, they pass through URLEncoder with UTF-8, so a name like "a b" is sent as a+b.
        val agentName = PreferenceHelper.getInstance(context).agentName
        val agentPwd = PreferenceHelper.getInstance(context).agentPwd
        return (StringHelper.getNtsUrl(context) + "pointshop/user/MzagentGoTo?appid=" + ntsAppId
                + "&token=" + token
                + "&sign=" + sign
                + "&type=" + type
                + "&mzusername=" + URLEncoder.encode(agentName, "UTF-8")
                + "&mzpassword=" + URLEncoder.encode(agentPwd, "UTF-8"))
    }

    /**
     * 会员规则.
     */
    fun getMemberRuleUrl(context: Context?): String {
        val ntsAppId = ConfigureHelper.getNtsAppId(context)
        val token = PreferenceHelper.getInstance(context).token
        val params = HashMap<String, Any?>()
        params["appid"] = ntsAppId
        params["token"] = token
        val sign = MD5Helper.getSign(params)
        return (StringHelper.getNtsUrl(context) + "pointshop/user/help?appid=" + ntsAppId
                + "&token=" + token
                + "&sign=" + sign)
    }
}
