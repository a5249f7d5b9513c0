/*
 * Feeds TelroZoLedListBean items to an XMarqueeView: onCreateView inflates a fresh item_led view,
 * and onBindView writes the msg of the item at the given position into its contentTextView. The
 * text color is read from colorType on every bind, so a change reaches only views bound
 * afterwards.
 */
package com.telrozo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.stx.xmarqueeview.XMarqueeView
import com.stx.xmarqueeview.XMarqueeViewAdapter
import com.telrozo.bean.TelroZoLedListBean
import com.utils.ColorHelper
import com.utils.LogHelper
import com.belsaren.cn.R

class LedAdapter(private val mContext: Context?,
                         data: List<TelroZoLedListBean>,
                         var colorType:String="1") : XMarqueeViewAdapter<TelroZoLedListBean>(data) {

    override fun onCreateView(parent: XMarqueeView): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_led, null)
        return view
    }

    override fun onBindView(parent: View, view: View, position: Int) {
        val contentTextView = view.findViewById<TextView>(R.id.contentTextView)
        LogHelper.i("LedAdapter===","onBindView===msg==="+mDatas.get(position).msg)
        contentTextView.text = mDatas.get(position).msg
        LogHelper.i("LedAdapter===","onBindView===colorType==="+colorType)
        // Only the exact string "1" picks black_3; any other value, "0" or "" included, gives
        // white.
        contentTextView.setTextColor(ColorHelper.getColor(mContext,if("1"== colorType){ R.color.black_3 }else{ R.color.white }))
        view.setOnClickListener {

        }
    }

}
