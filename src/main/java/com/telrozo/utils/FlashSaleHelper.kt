/*
 * Builds a fixed row of 14 flash-sale time tabs and binds them to the given RecyclerView. The
 * first five are labelled 昨日已抢, the middle five get their status from TelroZoHelper, and the last
 * four are labelled 明日开抢. Selecting a tab reports its hourType, statusTitle and title through
 * callBack. The initial selection is made synchronously inside this call, so callBack can fire
 * before any tap.
 */
package com.telrozo.utils

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.ixbevan.initRecyclerView
import com.telrozo.adapter.FlashSaleTitleAdapter
import com.telrozo.bean.TelroZoFlashSaleTitleBean

object FlashSaleHelper {
    fun setTitle(context: Context?, recyclerView: RecyclerView?, callBack: (Int?, String, String?) -> Unit) {
        val bean: MutableList<TelroZoFlashSaleTitleBean> = ArrayList()
        bean.clear()
        bean.add(TelroZoFlashSaleTitleBean("00:00", 1, "昨日已抢"))
        bean.add(TelroZoFlashSaleTitleBean("10:00", 2, "昨日已抢"))
        bean.add(TelroZoFlashSaleTitleBean("12:00", 3, "昨日已抢"))
        bean.add(TelroZoFlashSaleTitleBean("15:00", 4, "昨日已抢"))
        bean.add(TelroZoFlashSaleTitleBean("20:00", 5, "昨日已抢"))
        bean.add(TelroZoHelper.getFlashSaleStatusTitle(0,6))
        bean.add(TelroZoHelper.getFlashSaleStatusTitle(10,7))
        bean.add(TelroZoHelper.getFlashSaleStatusTitle(12,8))
        bean.add(TelroZoHelper.getFlashSaleStatusTitle(15,9))
        bean.add(TelroZoHelper.getFlashSaleStatusTitle(20,10))
        bean.add(TelroZoFlashSaleTitleBean("00:00", 11, "明日开抢"))
        bean.add(TelroZoFlashSaleTitleBean("12:00", 13, "明日开抢"))
        bean.add(TelroZoFlashSaleTitleBean("15:00", 14, "明日开抢"))
        bean.add(TelroZoFlashSaleTitleBean("20:00", 15, "明日开抢"))

        recyclerView?.initRecyclerView(context, 1)?.isFocusable = false
        val adapter = com.telrozo.adapter.FlashSaleTitleAdapter(bean)
        recyclerView?.adapter = adapter

        // A tap marks only the tapped tab as checked and clears the others, redraws the list, and
        // then reports that tab.
        adapter.setOnItemClickListener { _, _, position ->
            for (index in bean.indices) {
                bean[index].isChecked = index == position
            }
            adapter.notifyDataSetChanged()
            callBack.invoke(bean[position].hourType, bean[position].statusTitle, bean[position].title)
        }

        // If no tab has the status 疯抢中, nothing is checked, callBack is not invoked, and the list
        // scrolls to position 0.
        var index = 0
        for (i in bean.indices) {
            if ("疯抢中" == bean[i].statusTitle) {
                bean[i].isChecked = true
                callBack.invoke(bean[i].hourType, bean[i].statusTitle, bean[i].title)
                index = i
                break
            }
        }
        // This scrolls so that the auto-selected tab is visible.
        recyclerView?.scrollToPosition(index)
        adapter.notifyDataSetChanged()
    }
}
