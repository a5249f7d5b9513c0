/*
 * Shows a vertically scrolling, paged list of items fetched for one eliteId, with pull-to-refresh
 * and load-more. newInstance packs three strings into the arguments, and the lazy fields read them
 * back with the same defaults. initData then sets up the header, the adapter, the view model
 * observer and the refresh callbacks, in that order. Refresh and load-more only send requestSale
 * calls. All list changes happen in the observer, which appends each returned page to dataList,
 * notifies the adapter and releases the canLoadMore guard.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrozo.activity.JinDongCommodityDetails1Activity
import com.telrozo.adapter.JinDongCommodityListAdapter
import com.telrozo.bean.JinDongCommodityListBean
import com.telrozo.bean.JinDongSaleDataBean
import com.telrozo.viewmodel.JinDongViewModel
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

class JinDongCommodityListRootFragment : BaseFragment() {

    companion object {
        /**
         * The defaults give an instance with no back button, an empty title and an empty eliteId;
         * only the exact string "show" turns on the back behaviour.
         */
        fun newInstance(
            showBack: String = "hide",
            title: String = "",
            eliteId: String = ""
        ): JinDongCommodityListRootFragment {
            val fragment = JinDongCommodityListRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            bundle.putString("eliteId", eliteId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These are read lazily, so arguments() is first used after newInstance has set the bundle; a
     * missing key falls back to the same defaults newInstance uses.
     */
    private val showBack by lazy { arguments().getString("showBack") ?: "hide" }
    private val title by lazy { arguments().getString("title") ?: "" }
    private val eliteId by lazy { arguments().getString("eliteId") ?: "" }

    private var jinDongViewModel: JinDongViewModel? = null
    private var mAdapter: JinDongCommodityListAdapter? = null
    /**
     * Only mutated in place with addAll and clear, never reassigned, and each change is followed
     * by notifyDataSetChanged on the adapter built from it.
     */
    private var dataList = ArrayList<JinDongCommodityListBean>()
    /**
     * The 1-based page number last requested.
     */
    private var pageIndex = 1
    /**
     * False while a load-more request is waiting for its result, so repeated load-more triggers
     * send at most one request until the observer runs.
     */
    private var canLoadMore = true

    override fun getLayout(): Int {
        return R.layout.activity_jin_dong_commodity_list
    }

    override fun setListener() {
        // Tapping closes the host activity only when showBack is "show"; in every other case
        // initData also hides this layout.
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initView() {
    }

    override fun initData() {
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }
        view?.findViewById<TextView?>(R.id.centerTextView)?.text = title

        initCommodityHorizontalAdapter()
        // The view model is created before the refresh callbacks are wired, because those
        // callbacks reach it through the nullable field and would send nothing while it is still
        // null.
        initViewModel()
        initRefresh()
    }

    private fun initCommodityHorizontalAdapter() {
        view?.findViewById<RecyclerView?>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), orientation = RecyclerView.VERTICAL)?.apply {
            isFocusable = false
        }
        mAdapter = JinDongCommodityListAdapter(dataList)
        view?.findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = mAdapter
        // The position indexes dataList directly, so the tap opens details for the skuid of the
        // item shown in that row.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            JinDongCommodityDetails1Activity.startActivity(mBaseActivity(), dataList[position].skuid)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initRefresh() {
        // Refresh resets to page 1 and empties the list before asking, so the observer's append
        // starts from an empty list; page_size goes out as the string "20" while page is an Int.
        view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.initSmartRefreshLayout(
            onRefresh = {
                pageIndex = 1
                dataList.clear()
                mAdapter?.notifyDataSetChanged()
                val hashMap = HashMap<String, Any>()
                hashMap["elite_id"] = eliteId
                hashMap["page"] = pageIndex
                hashMap["page_size"] = "20"
                jinDongViewModel?.requestSale(mBaseActivity(), ParamsHelper.getParams(hashMap))
            },
            onLoadMore = {
                if (canLoadMore) {
                    // For example, with page 1 shown, load-more sets pageIndex to 2 and blocks
                    // further load-more; success appends page 2 and sets canLoadMore back to true,
                    // while failure returns pageIndex to 1.
                    pageIndex++
                    canLoadMore = false
                    val hashMap = HashMap<String, Any>()
                    hashMap["elite_id"] = eliteId
                    hashMap["page"] = pageIndex
                    hashMap["page_size"] = "20"
                    jinDongViewModel?.requestSale(mBaseActivity(), ParamsHelper.getParams(hashMap))
                }
            })
    }

    private fun initViewModel() {
        jinDongViewModel = ViewModelProvider(this).get(JinDongViewModel::class.java)
        jinDongViewModel?.requestSaleResult()?.observe(this, Observer {
            // Both indicators are finished whichever action started the request, and the guard is
            // released before the result is checked, so a failed response also allows a new
            // load-more.
            view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            // errcode 1 and 200 both count as success; a null response falls through to the else
            // branch.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    // The cast assumes the payload is a JinDongSaleDataBean; an empty lists page
                    // adds nothing, but the adapter is still notified.
                    val jinDongSaleDataBean = it.data as JinDongSaleDataBean
                    if (jinDongSaleDataBean.lists.isNotEmpty()) {
                        dataList.addAll(jinDongSaleDataBean.lists)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // A failed load-more gives its page back so the next load-more asks for it again.
                if (pageIndex > 1) {
                    pageIndex--
                }
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }
}
