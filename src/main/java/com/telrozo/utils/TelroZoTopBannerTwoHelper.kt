/*
 * Shows or hides a RecyclerView of banner items, set up with spanCount = 2 and a
 * TelroZoAllBannerTwoAdapter, and sends each item tap to CommonClickHelper as that item's click
 * event. The setup calls use safe calls, so a null recyclerView skips them.
 */
package com.telrozo.utils

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.base.bean.CommonClickBean
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.main.bean.BannerListBean
import com.main.bean.EventParamsBean
import com.telrozo.adapter.TelroZoAllBannerTwoAdapter
import com.utils.CommonClickHelper

object TelroZoTopBannerTwoHelper {

    fun setData(
        context: Context?,
        recyclerView: RecyclerView?,
        isShow: String,
        list: MutableList<BannerListBean>,
    ) {
        if ("1" == isShow) {
            recyclerView?.initRecyclerView(context, spanCount = 2)

            // The adapter and the click handler read this separate ArrayList, so adding items to
            // or removing items from the caller's list later does not change what is shown or
            // clicked.
            val mList = arrayListOf<BannerListBean>()
            mList.clear()
            mList.addAll(list)
            val adapter = TelroZoAllBannerTwoAdapter(mList)
            recyclerView?.adapter = adapter
            // The position indexes mList, which is the same list the adapter holds.
            adapter.setOnItemClickListener { _, _, position ->
                val commonBean = CommonClickBean("", mList[position].click_event, mList[position].event_params ?: EventParamsBean())
                CommonClickHelper.commonClick(context,commonBean)
            }
            adapter.notifyDataSetChanged()
            showViews(recyclerView)
        } else {
            goneViews(recyclerView)
        }
    }

}
