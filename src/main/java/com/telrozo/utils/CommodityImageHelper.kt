/*
 * Builds a SpannableString that shows an icon in front of the message, where flag picks the icon
 * and the Taobao icon is the default. The drawable is sized to its intrinsic dimensions before it
 * is wrapped in MyImageSpan.
 */
package com.telrozo.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import com.belsaren.cn.R

object CommodityImageHelper {
    fun setCommodityLeftImage(context: Context, flag: String, msg: String): SpannableString {
        // The span covers index 0 to 1, so the first space is drawn as the icon and the second
        // space separates the icon from msg.
        val builder = SpannableString("  $msg")
        var imageDrawable = context.resources.getDrawable(R.mipmap.commodity_icon_taobao)
        // Flags "1" and "3" share one icon, and any unmatched flag keeps the default.
        when (flag) {
            "douYin" -> imageDrawable = context.resources.getDrawable(R.mipmap.commodity_icon_dou_yin)
            "0" -> imageDrawable = context.resources.getDrawable(R.mipmap.commodity_icon_jingdong)
            "B" -> imageDrawable = context.resources.getDrawable(R.mipmap.commodity_icon_tianmao)
            "1", "3" -> imageDrawable = context.resources.getDrawable(R.mipmap.commodity_icon_pin_duo_duo)
        }
        //这里设置图片的大小
        imageDrawable.setBounds(0, 0, imageDrawable.intrinsicWidth, imageDrawable.intrinsicHeight)
        builder.setSpan(MyImageSpan(imageDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return builder
    }
}
