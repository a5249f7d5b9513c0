/*
 * Turns a menu entry's click_event key into a new root fragment for a main tab and hands that
 * fragment, with the key, to a callback. getMainTabView reads the key and the menu name, logs the
 * key, and picks a fragment in a single when expression. Many branches pass the menu name as a
 * title. The PinDuoDuo and JinDong list branches also pass a value from event_params. Web branches
 * build their URL through UrlHelper from the activity, and any key that matches no branch falls
 * back to HomeRootFragment.
 */
package com.main.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dalrano.fragment.DouYinRootFragment
import com.zenrilix.fragment.ZenriLixRootFragment
import com.home.fragment.HomeRootFragment
import com.main.bean.MenuBean
import com.member.fragment.MemberRootFragment
import com.beltara.fragment.PersonalCenterRootFragment
import com.beltara.fragment.SharePosterRootFragment
import com.garmerix.fragment.GarmeRixRootFragment
import com.calnolia.fragment.CalnoLiaRootFragment
import com.telrozo.fragment.BrandRootFragment
import com.telrozo.fragment.ClassificationListRootFragment
import com.telrozo.fragment.FangShaiRootFragment
import com.telrozo.fragment.FlashSaleRootFragment
import com.telrozo.fragment.GoodCommodityRecommendRootFragment
import com.telrozo.fragment.JPDRootFragment
import com.telrozo.fragment.JinDongCommodityListRootFragment
import com.telrozo.fragment.PinDuoDuoCommodityListRootFragment
import com.telrozo.fragment.RankingRootFragment
import com.telrozo.fragment.TaoBaoClassificationListRootFragment
import com.telrozo.fragment.TelroZoRootFragment
import com.telrozo.fragment.XinPinRootFragment
import com.elvevo.fragment.TelephoneRootFragment
import com.fenviren.fragment.MerchantRootFragment
import com.fenviren.fragment.MyCouponRootFragment
import com.fenviren.fragment.NearbyMerchantRootFragment
import com.utils.LogHelper
import com.utils.UrlHelper
import com.braratra.fragment.WebViewRootFragment

object MainTabViewHelper {
    /**
     * Runs callBack once per call, synchronously, before returning. The activity may be null, and
     * it is used only as the argument to UrlHelper in the web branches.
     */
    fun getMainTabView(activity: Activity?, menuBean:MenuBean= MenuBean(), callBack: (fragment: Fragment, clickEvent:String) -> Unit) {
        var clickEvent =menuBean.click_event
        var clickTitle =menuBean.name
        LogHelper.i("MainTabViewHelper===", "getMainTabView===getClickEvent===" + clickEvent)
        var fragment: Fragment
        // Keys are matched by exact, case-sensitive string equality, and every call builds a new
        // fragment instance, so no tab state is reused between calls.
        fragment = when (clickEvent) {
            "home_hhzc" -> {//好货专场
                GoodCommodityRecommendRootFragment.newInstance(title = clickTitle)
            }
            "home_mycoupon" -> {//我的优惠券
                MyCouponRootFragment()
            }
            "home_taobao" -> {//淘宝
                TelroZoRootFragment()
            }
            "home_xpst" -> {//新品上天
                XinPinRootFragment.newInstance(title = clickTitle)
            }
            "home_douquan" -> {//券抖音
                GarmeRixRootFragment()
            }
            "home_douhuo" -> {//抖货
                DouYinRootFragment()
            }
            "home_pdd" -> {//拼多多
                JPDRootFragment.newInstance(title = clickEvent)
            }
            "home_pptm" -> {//品牌汇
                BrandRootFragment()
            }
            "home_xsqg" -> {//限时抢购
                FlashSaleRootFragment()
            }
            "home_fsdzz" -> {//晒单大赞赏
                FangShaiRootFragment.newInstance(title = clickTitle)
            }
            "huiyuan" -> {//会员
                MemberRootFragment.newInstance(title = clickTitle)
            }
            "pdd_ddms" -> {//多多秒杀
                // The five pdd_ keys all make the same call, so the list shown differs only by the
                // menu's title and event_params.activity_tags; a new PinDuoDuo entry only needs
                // these two values in its MenuBean.
                PinDuoDuoCommodityListRootFragment.newInstance(title = clickTitle, activityTags = menuBean.event_params.activity_tags)
            }
            "pdd_jxbp" -> {
                PinDuoDuoCommodityListRootFragment.newInstance(title = clickTitle, activityTags = menuBean.event_params.activity_tags)
            }
            "pdd_qwbt" -> {//全网百退
                PinDuoDuoCommodityListRootFragment.newInstance(title = clickTitle, activityTags = menuBean.event_params.activity_tags)
            }
            "pdd_pphh" -> {//品牌爆损
                PinDuoDuoCommodityListRootFragment.newInstance(title = clickTitle, activityTags = menuBean.event_params.activity_tags)
            }
            "pdd_bybt" -> {
                PinDuoDuoCommodityListRootFragment.newInstance(title = clickTitle, activityTags = menuBean.event_params.activity_tags)
            }
            "supershop" -> {//超级省
                CalnoLiaRootFragment()
            }
            "jd_seckill" -> {//京东秒杀
                // The five jd_ keys share this call, and event_params.elite_id alone selects which
                // JinDong list loads; for example, "jd_seckill" and "jd_own" give the same
                // fragment class with different elite ids.
                JinDongCommodityListRootFragment.newInstance(title = clickTitle, eliteId = menuBean.event_params.elite_id)
            }
            "jd_jingxi" -> {//"京东京喜"
                JinDongCommodityListRootFragment.newInstance(title = clickTitle, eliteId = menuBean.event_params.elite_id)
            }
            "jd_9.9" -> {//9块9包邮
                JinDongCommodityListRootFragment.newInstance(title = clickTitle, eliteId = menuBean.event_params.elite_id)
            }
            "jd_express" -> {//特快送达
                JinDongCommodityListRootFragment.newInstance(title = clickTitle, eliteId = menuBean.event_params.elite_id)
            }
            "jd_own" -> {//自营好货
                JinDongCommodityListRootFragment.newInstance(title = clickTitle, eliteId = menuBean.event_params.elite_id)
            }
            "home_jd" -> {//京东
                JPDRootFragment.newInstance(title = clickEvent)
            }
            "center_shouhuodizhi" -> {//收货地址
                // Every web branch passes "hide" as the first argument and only varies the URL.
                WebViewRootFragment.newInstance("hide", url = UrlHelper.getMyAddressUrl(activity))
            }
            "goldshop" -> {//积分兑换
                ZenriLixRootFragment()
            }
            "lianmengshangjia" -> {//联盟商家
                NearbyMerchantRootFragment.newInstance(title = clickTitle)
            }
            "shangjia" -> {//商家
                MerchantRootFragment.newInstance(title = clickTitle)
            }
            "center_yingsixieyi" -> {//隐私协议
                // The privacy entry passes "private" to getPolicyUrl, while the user agreement
                // below relies on that method's default argument.
                WebViewRootFragment.newInstance("hide", url = UrlHelper.getPolicyUrl(activity, "private"))
            }
            "center_yonghuxieyi" -> {//用户协议
                WebViewRootFragment.newInstance("hide", url = UrlHelper.getPolicyUrl(activity))
            }
            "home_ssphb" -> {//搜索排行榜
                RankingRootFragment()
            }
            "home_getposter" -> {//获取海报
                SharePosterRootFragment()
            }
            "center_dianhua" -> {//电话配置
                TelephoneRootFragment.newInstance(title = clickTitle)
            }
            "center_shiyongshuoming" -> {//使用说明
                WebViewRootFragment.newInstance("hide", url = UrlHelper.getInstructionsUrl(activity))
            }
            "home_fenlei" -> {//分类
                TaoBaoClassificationListRootFragment()
            }
            "my_center" -> {//个人中心
                PersonalCenterRootFragment()
            }
            "home_superfenlei" -> {//超级分类
                ClassificationListRootFragment()
            }
            "webview" -> {//内置url
                // Unlike the other web branches, this URL comes from the menu data itself rather
                // than from UrlHelper.
                WebViewRootFragment.newInstance("hide", url = menuBean.event_params.webview_url)
            }
            else -> {
                // A key that no branch matches lands here. The callback still receives that
                // unmatched key, so callers cannot tell a fallback from a real home entry by the
                // fragment alone.
                HomeRootFragment()
            }
        }
        // The key is passed back with the fragment so the caller can tell which entry produced it.
        callBack(fragment,clickEvent)
    }
}
