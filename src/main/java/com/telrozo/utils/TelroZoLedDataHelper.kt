package com.telrozo.utils

import android.content.Context
import android.widget.LinearLayout
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.stx.xmarqueeview.XMarqueeView
import com.telrozo.adapter.LedAdapter
import com.telrozo.bean.TelroZoLedListBean

/**
 * 公告数据设置
 */
object TelroZoLedDataHelper {

    /**
     * Each call makes a new adapter for the view it is given (a new home tab after logging in
     * again has a new view).
     */
    private lateinit var mAdapter: LedAdapter
    fun isShow(
        isShow: String,
        llBulletinView: LinearLayout?,
        callBack: (isShow: Boolean) -> Unit,
    ) {
        if (isShow == "1") {
            llBulletinView.showViews()
            callBack(true)
        } else {
            // Unlike the shown branch, the callback here runs before the view is hidden.
            callBack(false)
            llBulletinView.goneViews()
        }
    }


    /**
     * 公告列表数据
     */
    fun initLedAdapter(
        context: Context?,
        xMarqueeViewBulletin: XMarqueeView?,
        list: List<TelroZoLedListBean>,
        colorType: String = "1",
    ) {
        val adapter = LedAdapter(context, list, colorType)
        xMarqueeViewBulletin?.setAdapter(adapter)
    }
}
