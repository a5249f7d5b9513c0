/*
 * Sends a popup click to a target chosen by its url_type: "1" opens url in a web view and "3"
 * opens an exchange-shop item whose id is url; other types start nothing.
 */
package com.main.utils

import android.content.Context
import com.utils.IntentHelper
import com.zenrilix.activity.ZenriLixDetailsActivity

object PopClickHelper {
    fun setClick(context: Context?,urlType:String,url:String){
        if(urlType.equals("1")){
            IntentHelper.openWebView(context,url)//页面跳转webView
        }else if(urlType.equals("2")){

        }else if(urlType!!.equals("3")){
            ZenriLixDetailsActivity.startActivity(context,itemId = url)//兑换商城商品
        }
    }
}
