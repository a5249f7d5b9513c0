/*
 * Shows a single vertical list of commodities loaded by the XiaRiFangShai request and opens the
 * commodity detail screen for a tapped item. initData sets up the title bar and registers the
 * result observer. It then builds the adapter over dataList and sends the request with p = 1. On a
 * successful result, the entries of data.block.item are added to dataList and the adapter is
 * refreshed. A tap looks up the item at that position in the same list and passes its id to the
 * detail screen.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.adapter.TelroZoCommodityHorizontalTwoAdapter
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.XiaRiFangShaiBean
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

class FangShaiRootFragment : BaseFragment() {

    companion object {
        fun newInstance(showBack: String = "hide", title: String = "防晒活动") = FangShaiRootFragment().apply {
            arguments = Bundle().apply {
                putString("showBack", showBack)
                putString("title", title)
            }
        }
    }

    /**
     * Read once on first use. Only the exact value "show" shows the back control and lets a tap on
     * it finish the host activity; a missing value falls back to "hide".
     */
    private val showBack by lazy { arguments().getString("showBack") ?: "hide" }
    private val title by lazy { arguments().getString("title") ?: "" }

    private val dataList = arrayListOf<TelroZoCommodityListBean>()
    private var mAdapter: TelroZoCommodityHorizontalTwoAdapter? = null
    private var telroZoViewModel: TelroZoViewModel? = null

    override fun setListener() {
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if (showBack == "show") {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        if (showBack == "show") {
            setTitleLayoutColor(
                mBaseActivity(),
                ColorHelper.getColor(
                    mBaseActivity(),
                    R.color.main_color
                )
            )
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }
        view?.findViewById<TextView>(R.id.centerTextView)?.text = title

        // The observer is registered before the request below is sent, so the result reaches this
        // fragment.
        initViewModel()
        initAdapter()
        val map = hashMapOf<String, Any>()
        map["p"] = 1
        telroZoViewModel?.requestXiaRiFangShai(mBaseActivity(), ParamsHelper.getParams(map))
    }

    private fun initAdapter() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), orientation = RecyclerView.VERTICAL)?.run {
            isFocusable = false
        }
        mAdapter = TelroZoCommodityHorizontalTwoAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun initView() {

    }

    override fun getLayout() = R.layout.activity_fang_shai


    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this)[TelroZoViewModel::class.java]
        telroZoViewModel?.requestXiaRiFangShaiResult()?.observe(this) {
            // errcode 1 or 200 means success. Any other code, or a null result, shows errmsg as a
            // toast and leaves the list unchanged.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    val data = it?.data as XiaRiFangShaiBean
                    // An empty item list leaves both dataList and the adapter untouched.
                    if (data.block.item.isNotEmpty()) {
                        if (data.block.item.isNotEmpty()) {
                            dataList.addAll(data.block.item)
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }


}
