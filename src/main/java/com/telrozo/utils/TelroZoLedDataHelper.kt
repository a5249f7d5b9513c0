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
     * The object keeps this adapter across calls. Only the first call's context, view and
     * colorType take effect; later calls only swap the data.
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
        if (!::mAdapter.isInitialized) {
            mAdapter = LedAdapter(context, list, colorType)
            xMarqueeViewBulletin?.setAdapter(mAdapter)
        } else {
            mAdapter.setData(list)
        }
    }
}
