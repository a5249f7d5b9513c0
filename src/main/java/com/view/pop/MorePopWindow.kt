/*
 * A focusable drop-down popup, inflated from pop_more at wrap-content size, offering three shop
 * entries. Its init block colours the entry that matches shopType with main_color. Each entry's
 * click first dismisses the popup and then calls the matching listener method, so the listener
 * always runs with the popup already closed. showPopupWindow places it below the given anchor.
 */
package com.view.pop

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belsaren.cn.R

/**
 * Drop-down under the title image to switch shop: the current shopType ("jd", "pdd") is marked.
 */
class MorePopWindow(
    activity: Activity?,
    shopType: String?,
    private val listener: OnPopWindowItemClickListener
) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.pop_more, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    interface OnPopWindowItemClickListener {
        fun onJinDongClick()
        fun onPinDuoDuoClick()
        fun onDouYinClick()
    }

    init {
        // A background drawable is set together with outside-touch, so that a tap outside the
        // popup closes it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        val jinDongTextView = contentView.findViewById<TextView>(R.id.jinDongTextView)
        val pinDuoDuoTextView = contentView.findViewById<TextView>(R.id.pinDuoDuoTextView)
        val douYinTextView = contentView.findViewById<TextView>(R.id.douYinTextView)
        // Only "jd" and "pdd" are mapped to an entry. Any other value, null included, leaves all
        // three entries in their layout colour, so the douYin entry is never marked.
        val checked = when (shopType) {
            "jd" -> jinDongTextView
            "pdd" -> pinDuoDuoTextView
            else -> null
        }
        checked?.setTextColor(ContextCompat.getColor(contentView.context, R.color.main_color))
        jinDongTextView.setOnClickListener {
            dismiss()
            listener.onJinDongClick()
        }
        pinDuoDuoTextView.setOnClickListener {
            dismiss()
            listener.onPinDuoDuoClick()
        }
        douYinTextView.setOnClickListener {
            dismiss()
            listener.onDouYinClick()
        }
    }

    fun showPopupWindow(anchor: View) {
        showAsDropDown(anchor)
    }
}
