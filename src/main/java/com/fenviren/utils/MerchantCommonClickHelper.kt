/*
 * Routes a tap on a merchant menu item by its action string. It logs the action, name and url,
 * then starts the matching screen or dialog. The url, balance, voucherweb, voucher and adminlogin
 * actions lead somewhere. An action matching no branch is ignored because the when has no else
 * branch.
 */
package com.fenviren.utils

import android.content.Context
import com.login.activity.RechargeCenterActivity
import com.beltara.utils.UserBalanceHelper
import com.fenviren.activity.MerchantLoginActivity
import com.fenviren.bean.MerchantCommonBean
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.UrlHelper

object MerchantCommonClickHelper {
    fun commonItemClick(context: Context?, bean: MerchantCommonBean) {
        // The three fields are read as non-null Strings and used only by the log lines and the
        // branches below.
        val action: String = bean.action

        val name: String = bean.name

        val url: String = bean.url

        LogHelper.i("data===", "===getAction===" + action)

        LogHelper.i("data===", "===getName===" + name)

        LogHelper.i("data===", "===getUrl===" + url)

        // Matching is exact, case-sensitive string equality, so "URL" or " url" falls through with
        // no effect.
        when (action) {
            "shoponline" -> { //在线商店
            }

            "lottery" -> { //幸运号抽奖
            }

            "mzacctnear" -> { //附近开户

            }

            "setwhere" -> { //修改地址

            }

            "url" -> { //url跳转WEB
                // Both the item's url and its name are passed on, and IntentHelper.openTaoBaoApp
                // decides how they are opened.
                IntentHelper.openTaoBaoApp(context, url, name)
            }

            "cdr" -> { //开户记录查询
            }

            "balance" -> { //预存充值
                // Shows the balance dialog built from the context; the bean's url and name are not
                // used here.
                UserBalanceHelper.balanceDialog(context)
            }

            "openvip" -> { //开户
            }

            "feedescribe" -> { //通话描述修改
            }

            "brilliantrec" -> { //靓号推荐

            }

            "hotcall" -> { //热呼开户业务
            }

            "friendrecommend" -> { //好友赢话费
            }

            "feedback" -> { //意见反馈
            }

            "userexchange" -> { //会员码兑换

            }

            "callphone" -> { //一键拨号
            }

            "voucherweb" -> {
                // Unlike the url action, this ignores the bean's url and opens a web view at the
                // recharge address that UrlHelper builds from the context.
                IntentHelper.openWebView(context, UrlHelper.getBalanceRechargeUrl(context))
            }

            "voucher" -> {
                // The item's name becomes the title of the recharge center screen.
                RechargeCenterActivity.startActivity(context, title = name)
            }

            "adminlogin" -> {
                // The item's name becomes the title of the merchant login screen.
                MerchantLoginActivity.startActivity(context, title = name)
            }

        }
    }
}
