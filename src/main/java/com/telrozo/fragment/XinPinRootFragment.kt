/*
 * Shows a titled list of commodities fetched by a single page-1 request. newInstance stores the
 * back-button mode and the title in the arguments, which are read lazily later. initData sets up
 * the header, registers the ViewModel observer, builds the adapter and only then sends the
 * request. The observer appends the first returned block's items to dataList, which is the same
 * list the adapter holds. Tapping a row opens the details screen for that item's id.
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
import com.telrozo.bean.JinRiShouTuiBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

class XinPinRootFragment : BaseFragment() {
    companion object {
        /**
         * Only the exact string "show" turns the back button on, so the default "hide" or any
         * other value keeps it hidden.
         */
        fun newInstance(showBack: String = "hide", title: String = "新品首推"): XinPinRootFragment {
            return XinPinRootFragment().apply {
                val bundle = Bundle()
                bundle.putString("showBack", showBack)
                bundle.putString("title", title)
                arguments = bundle
            }
        }
    }

    private var mAdapter: TelroZoCommodityHorizontalTwoAdapter? = null
    private var telroZoViewModel: TelroZoViewModel? = null
    /**
     * If the argument is missing, this falls back to "hide", so the back layout stays gone.
     */
    private val showBack: String by lazy {
        arguments().getString("showBack") ?: "hide" //显示返回按钮
    }
    private val pageTitle: String by lazy {
        arguments().getString("title") ?: ""
    }
    /**
     * The adapter receives this same list instance, so the observer only appends here and then
     * calls notify, and click positions index straight into it.
     */
    private val dataList = ArrayList<TelroZoCommodityListBean>()

    override fun getLayout(): Int {
        return R.layout.activity_xin_pin
    }

    override fun setListener() {
        // Outside "show" mode the listener is still attached but does nothing.
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initView() {

    }

    override fun initData() {
        // Back mode also recolours the title bar with main_color, while the hidden mode leaves it
        // as it is.
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }
        view?.findViewById<TextView>(R.id.centerTextView)?.text = pageTitle
        // The observer is registered before the adapter exists, and mAdapter is accessed
        // null-safely inside it.
        initViewModel()
        initAdapter()

        val params = HashMap<String, Any>()
        params["p"] = 1
        telroZoViewModel?.requestJinRiShouTui(mBaseActivity(), ParamsHelper.getParams(params))
    }

    private fun initAdapter() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 1)
            ?.setFocusable(false)
        mAdapter = TelroZoCommodityHorizontalTwoAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {
        //实例化一个对象来观察我们viewModel中的数据
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        telroZoViewModel?.requestJinRiShouTuiResult()
            ?.observe(this, androidx.lifecycle.Observer { result ->
                if (result == null || result.errcode != 1 && result.errcode != 200) {
                    ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
                } else {
                    if (result.data != null) {
                        val jinRiShouTuiBean = result.data as JinRiShouTuiBean
                        // Only block[0]'s items are used, and each emission appends to the
                        // existing rows instead of replacing them.
                        if (jinRiShouTuiBean.block!!.isNotEmpty()) {
                            if (jinRiShouTuiBean.block!!.isNotEmpty()) {
                                dataList.addAll(jinRiShouTuiBean.block!![0].item!!)
                            }
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
    }
}
