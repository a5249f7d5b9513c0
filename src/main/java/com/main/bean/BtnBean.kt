/*
 * Collects the app's button sections into one object, one BtnItemBean slot per screen position or
 * feature; each slot defaults to an empty BtnItemBean, so a section left unset still has a blank
 * name, status and list.
 */
package com.main.bean

import java.io.Serializable

data class BtnBean(
    var center_btn: BtnItemBean = BtnItemBean(),
    var center_top_btn: BtnItemBean = BtnItemBean(),
    var home_btn: BtnItemBean = BtnItemBean(),
    var home_btn1: BtnItemBean = BtnItemBean(),
    var home_btn2: BtnItemBean = BtnItemBean(),
    var home_btn3: BtnItemBean = BtnItemBean(),
    var pdd_btn: BtnItemBean = BtnItemBean(), //拼多多
    var jd_btn: BtnItemBean = BtnItemBean(),
    var zxtp_btn: BtnItemBean = BtnItemBean(), //在线推拼
    var rdht_btn: BtnItemBean = BtnItemBean(), //热点话题
) : Serializable{

}
