/*
 * Carries a fixed set of named string values as one mutable, Java-serializable object, with every
 * value starting out as an empty string.
 */
package com.main.bean

import java.io.Serializable

/**
 * Every property defaults to "", so a no-argument constructor also exists on the JVM. The
 * data-class equals, hashCode and copy use all these vars, so changing one changes the object's
 * hash.
 */
data class EventParamsBean(
    var xcx_appid: String = "",
    var xcx_route: String = "",
    var webview_url: String = "",
    var weburl: String = "",
    var tk_firstpicture_img: String = "",
    var tk_secondpicture_img: String = "",
    var tk_xsqg_img: String = "",
    var tk_pptm_img: String = "",
    var tk_lingquan: String = "",
    var tk_duihuanqueren1: String = "",
    var tk_duihuanqueren2: String = "",
    var dhsc_firstpicture_img: String = "",
    var dhsc_secondpicture_img: String = "",
    var tk_chainixihuan_img: String = "",
    var tk_haohuotuijian_img: String = "",
    var elite_id: String = "",
    var activity_tags: String = "",
    var picture_img_1: String = "",
    var picture_url_1: String = "",
    var picture_img_2: String = "",
    var picture_url_2: String = "",
    var picture_img_3: String = "",
    var picture_url_3: String = "",
    var picture_img_4: String = "",
    var picture_url_4: String = "",
    var picture_img_5: String = "",
    var picture_url_5: String = "",
    var tag: String = ""
) : Serializable
