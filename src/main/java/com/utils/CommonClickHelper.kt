/*
 * Turns a click descriptor into navigation by matching its clickEvent string and starting the
 * matching screen or action. Each call first logs the title and event, then one when expression
 * picks a branch. Most branches start an activity with the nullable context, sometimes passing
 * clickTitle or a field from eventParams. Other branches open a web view with a URL from UrlHelper
 * or eventParams, show a prompt dialog, or launch a WeChat mini program. Nothing is stored between
 * calls, and an event with no branch produces only the log line.
 */
package com.utils

import android.content.Context
import android.text.TextUtils
import com.base.bean.CommonClickBean
import com.dalrano.activity.DouYinActivity
import com.zenrilix.activity.ZenriLixActivity
import com.login.activity.RechargeCenterActivity
import com.member.activity.MemberActivity
import com.beltara.activity.ChangePassWordActivity
import com.beltara.activity.CustomerHotActivity
import com.beltara.activity.FeedBackListActivity
import com.beltara.activity.SharePosterActivity
import com.beltara.activity.SystemMessageActivity
import com.garmerix.activity.GarmeRixActivity
import com.calnolia.activity.CalnoLiaActivity
import com.telrozo.activity.BrandActivity
import com.telrozo.activity.ClassificationListActivity
import com.telrozo.activity.DeductionOrderActivity
import com.telrozo.activity.FangShaiActivity
import com.telrozo.activity.FlashSaleActivity
import com.telrozo.activity.GoodCommodityRecommendActivity
import com.telrozo.activity.JPDActivity
import com.telrozo.activity.JinDongCommodityListActivity
import com.telrozo.activity.ManyPictureActivity
import com.telrozo.activity.PinDuoDuoCommodityListActivity
import com.telrozo.activity.RankingActivity
import com.telrozo.activity.TaoBaoClassificationListActivity
import com.telrozo.activity.XinPinActivity
import com.telrozo.bean.ManyPictureBean
import com.elvevo.activity.TelephoneActivity
import com.fenviren.activity.MerchantActivity
import com.fenviren.activity.MerchantEntryActivity
import com.fenviren.activity.MerchantLoginActivity
import com.fenviren.activity.MyCouponActivity
import com.fenviren.activity.NearbyMerchantActivity
import com.belsaren.cn.R

/**
 * Declared as an object with no fields, so callers use commonClick directly and no instance or
 * setup is needed.
 */
object CommonClickHelper {
    /**
     * The context is passed unchanged to every helper and activity starter. clickEvent picks the
     * branch, clickTitle is used as the screen title where a branch passes one, and eventParams
     * carries per-event extras such as URLs and ids.
     */
    fun commonClick(context: Context?, bean: CommonClickBean) {
        // The log runs before the dispatch, so every click is recorded, including events that
        // match no branch.
        LogHelper.i(
            "CommonClickHelper===",
            "commonClick===title===${bean.clickTitle}===clickEvent===${bean.clickEvent}"
        )

        // Matching is exact and case-sensitive. Keys listed together with commas share one target,
        // and any other value falls to the empty else branch.
        when (bean.clickEvent) {
            "supershop" ->
                CalnoLiaActivity.startActivity(context, title = bean.clickTitle)

            "goldshop" -> ZenriLixActivity.startActivity(context, title = bean.clickTitle)
            "shangjia" -> MerchantActivity.startActivity(context, title = bean.clickTitle)
            "huiyuan" -> MemberActivity.startActivity(context, title = bean.clickTitle)
            "lianmengshangjia" ->
                NearbyMerchantActivity.startActivity(context, title = bean.clickTitle)

            "center_dikoudingdan" ->
                DeductionOrderActivity.startActivity(context, title = bean.clickTitle)

            "center_xitongxiaoxi" ->
                SystemMessageActivity.startActivity(context)

            "center_lianxikefu" ->
                CustomerHotActivity.startActivity(context)

            "center_shangwuhezuo" ->
                MerchantEntryActivity.startActivity(context)

            "center_shangjiadenglu" ->
                MerchantLoginActivity.startActivity(context)

            "home_mycoupon" ->
                MyCouponActivity.startActivity(context)

            "jd_seckill", "jd_9.9", "jd_jingxi", "jd_express", "jd_own" ->
                JinDongCommodityListActivity.startActivity(
                    context,
                    title = bean.clickTitle,
                    eliteId = bean.eventParams.elite_id
                )

            "pdd_pphh", "pdd_ddms", "pdd_jxbp", "pdd_qwbt", "pdd_bybt" ->
                PinDuoDuoCommodityListActivity.startActivity(
                    context,
                    title = bean.clickTitle,
                    activityTags = bean.eventParams.activity_tags
                )

            "home_jd", "home_pdd" ->
                JPDActivity.startActivity(context, title = bean.clickEvent)

            "home_pptm" ->
                BrandActivity.startActivity(context)

            "home_ssphb" ->
                RankingActivity.startActivity(context)

            "home_superfenlei" ->
                ClassificationListActivity.startActivity(context)

            "home_douhuo" ->
                DouYinActivity.startActivity(context)

            "home_fsdzz" ->
                FangShaiActivity.startActivity(context, title = bean.clickTitle)

                "center_xiugaimima" -> {
                // This starter gets only the context, so clickTitle is not used for this event.
                ChangePassWordActivity.startActivity(context)
            }

            //更新
            "center_ruanjiangengxin" -> {
                // The dialog always shows the same fixed message, and its callback ignores both
                // arguments, so closing it triggers nothing further.
                CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                    context!!,
                    content = "已经是最新版本"
                    ) { _, _ ->

                }
            }

            //用户协议
            "center_yonghuxieyi" -> {
                // The user-agreement and privacy pages both come from UrlHelper.getPolicyUrl; the
                // privacy branch below passes the extra "private" argument to get its URL.
                IntentHelper.openWebView(context, UrlHelper.getPolicyUrl(context))
            }

            //隐私协议
            "center_yingsixieyi" -> {
                IntentHelper.openWebView(context,UrlHelper.getPolicyUrl(context,"private"))
            }

            //意见反馈
                "center_yijianfankui" -> {
                    FeedBackListActivity.startActivity(context)
                }

            "home_fenlei" -> {
                TaoBaoClassificationListActivity.startActivity(context)
            }

            //收藏商品
                "center_shangpinshouchang" -> {

                }

            //浏览记录
                "center_liulanjilu" -> {

                }

            "webview" ->{
                // This branch opens the in-app web view with eventParams.webview_url. The "weburl"
                // branch below reads a different field and uses openSystemWebView instead.
                IntentHelper.openWebView(context, bean.eventParams.webview_url)
            }

            //收货地址
                "center_shouhuodizhi" -> {
                    // The address page URL comes from UrlHelper using the context, not from
                    // eventParams.
                    IntentHelper.openWebView(context, UrlHelper.getMyAddressUrl(context))
                }

            "weburl" -> {
                IntentHelper.openSystemWebView(context, bean.eventParams.weburl)
            }

            "home_hhzc" -> {
                GoodCommodityRecommendActivity.startActivity(context, title = bean.clickTitle)
            }

            "home_douquan" -> {
                GarmeRixActivity.startActivity(context)
            }

            "home_xpst" -> {
                XinPinActivity.startActivity(context, title = bean.clickTitle)
            }

            "home_xsqg", "xsqg" -> {
                // Two event keys, "home_xsqg" and "xsqg", open the same flash-sale screen.
                FlashSaleActivity.startActivity(context)
            }

            "tk_ manypicture" -> {
                // Builds the picture list from five numbered pairs in eventParams, picture_img_N
                // with picture_url_N, checked in order from 1 to 5.
                val bean2mList: ArrayList<ManyPictureBean> = ArrayList()
                bean2mList.clear()
                // A pair is added only when its image field is non-empty, since TextUtils.isEmpty
                // counts both null and "" as empty. The link is copied even when it is blank. For
                // example, if only img_1 and img_3 are set, the list has two entries, in that
                // order, so an entry's index does not match its field number.
                if (!TextUtils.isEmpty(bean.eventParams.picture_img_1)) {
                    val bean2m1 = ManyPictureBean()
                    bean2m1.imageUrl = bean.eventParams.picture_img_1
                    bean2m1.url = bean.eventParams.picture_url_1
                    bean2mList.add(bean2m1)
                }
                if (!TextUtils.isEmpty(bean.eventParams.picture_img_2)) {
                    val bean2m2 = ManyPictureBean()
                    bean2m2.imageUrl = bean.eventParams.picture_img_2
                    bean2m2.url = bean.eventParams.picture_url_2
                    bean2mList.add(bean2m2)
                }
                if (!TextUtils.isEmpty(bean.eventParams.picture_img_3)) {
                    val bean2m3 = ManyPictureBean()
                    bean2m3.imageUrl = bean.eventParams.picture_img_3
                    bean2m3.url = bean.eventParams.picture_url_3
                    bean2mList.add(bean2m3)
                }
                if (!TextUtils.isEmpty(bean.eventParams.picture_img_4)) {
                    val bean2m4 = ManyPictureBean()
                    bean2m4.imageUrl = bean.eventParams.picture_img_4
                    bean2m4.url = bean.eventParams.picture_url_4
                    bean2mList.add(bean2m4)
                }
                if (!TextUtils.isEmpty(bean.eventParams.picture_img_5)) {
                    val bean2m5 = ManyPictureBean()
                    bean2m5.imageUrl = bean.eventParams.picture_img_5
                    bean2m5.url = bean.eventParams.picture_url_5
                    bean2mList.add(bean2m5)
                }
                // The screen is started even when no image field was set; in that case the list is
                // empty.
                ManyPictureActivity.startActivity(context, title = bean.clickTitle, list = bean2mList)
            }

            "center_dianhua" -> {
                TelephoneActivity.startActivity(context)
            }

            //获取海报
                "home_getposter" -> {
                // This starter gets only the context, so clickTitle is not used for this event.
                SharePosterActivity.startActivity(context)
            }

            //公众号
                "gzh_url" -> {
                }

            //跳入余额充值
            "center_chongzhizhongxin" -> {
                // The recharge screen gets clickTitle. The separate "center_chongzhizhongxin_url"
                // branch below opens a web page instead.
                RechargeCenterActivity.startActivity(context, title = bean.clickTitle)
            }

            //跳入小程序
                "home_xiaochengxu" -> {
                // Passes the app's own WeChat app id from a string resource, plus the mini
                // program's appid and route from eventParams. When context is null, the safe call
                // passes null as the app id.
                WeChatHelper.openWeChatApplets(
                    context,
                    context?.getString(R.string.weChatAppId),
                    bean.eventParams.xcx_appid,
                    bean.eventParams.xcx_route
                )
                }

            //跳入充值中心-url
                "center_chongzhizhongxin_url" -> {
                    // The recharge page URL is built by UrlHelper from the context.
                    IntentHelper.openWebView(context, UrlHelper.getBalanceRechargeUrl(context))
                }

                //使用说明
                "center_shiyongshuoming" -> {
                    // The instructions page URL also comes from UrlHelper.
                    IntentHelper.openWebView(context, UrlHelper.getInstructionsUrl(context))
                }

            //  根据 url路径 打开webview
                "mobile_url", "appid_mobile_url", "365tq_url" -> {
                    // Three event keys share this branch. Unlike the "webview" branch, it also
                    // passes clickTitle to openWebView as a third argument.
                    IntentHelper.openWebView(context, bean.eventParams.webview_url, bean.clickTitle)
                }
            else -> {
            }
        }
    }
}
