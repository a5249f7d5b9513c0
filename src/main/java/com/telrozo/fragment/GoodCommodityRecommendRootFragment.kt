/*
 * Shows a two-column grid of recommended commodities loaded page by page through a view model.
 * initData sets up the back button and title from the arguments, then creates the view model and
 * its observer, the adapter and the refresh layout, in that order. The refresh and load-more
 * handlers send paged requests. The single observer appends each result to the shared dataList
 * that the adapter displays. canLoadMore holds back a second load-more until a response arrives,
 * and a failed response steps pageIndex back.
 */
package com.telrozo.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.fragment.BaseFragment
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.adapter.TelroZoLikeCommodityGridAdapter
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.TelroZoYourLikeBean
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_good_commodity_recommend.*

class GoodCommodityRecommendRootFragment : BaseFragment() {


    /** 是否显示返回按钮（"show" / "hide"） */
    private val showBack: String by lazy { arguments().getString("showBack") ?: "hide" }

    /** 标题 */
    private val title: String by lazy { arguments().getString("title") ?: "" }

    // Page to request next; refresh resets it to 1, load-more raises it, and a failed response
    // lowers it when it is above 1.
    private var pageIndex = 1
    // Cleared when a load-more request is sent and set again by any response, so only one
    // load-more request is pending at a time.
    private var canLoadMore = true
    // Backing list shared with the adapter; refresh clears it and successful responses append to
    // it.
    private val dataList = ArrayList<TelroZoCommodityListBean>()
    private var mAdapter: TelroZoLikeCommodityGridAdapter? = null
    private var telroZoViewModel: TelroZoViewModel? = null
    companion object {
        /**
         * Stores both values in the arguments bundle that showBack and title read lazily; the
         * defaults give a page with no back button and an empty title.
         */
        fun newInstance(showBack: String = "hide", title: String = ""): GoodCommodityRecommendRootFragment {
            val bookmarkAddBuyMainFragment = GoodCommodityRecommendRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            bookmarkAddBuyMainFragment.arguments = bundle
            return bookmarkAddBuyMainFragment
        }
    }
    override fun getLayout(): Int = R.layout.activity_good_commodity_recommend

    override fun initView() {
    }

    override fun setListener() {
        // The listener is always attached, but it finishes the activity only in "show" mode.
        backLayout?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        if ("show" == showBack) {
            setTitleLayoutColor(
                    mBaseActivity(),
                    ColorHelper.getColor(
                            mBaseActivity(),
                            R.color.main_color
                    )
            )
            showViews(backLayout)
        } else {
            goneViews(backLayout)
        }
        centerTextView?.text = title

        // initViewModel runs before initRefresh so the view model is already set when the refresh
        // handlers use it.
        initViewModel()
        initAdapter()
        initRefresh()
    }

    private fun initAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), spanCount = 2)?.apply {
            isFocusable = false
        }
        mAdapter = TelroZoLikeCommodityGridAdapter(dataList)
        recyclerView?.adapter = mAdapter
        // Position i indexes dataList directly because the adapter was built on that same list.
        mAdapter?.setOnItemClickListener { _, _, i ->
            TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), dataList[i].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initRefresh() {
        // Refresh clears the list before requesting page 1, so the response replaces the old items
        // instead of adding to them.
        refreshLayout?.initSmartRefreshLayout(onRefresh = {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            val map = HashMap<String, Any>()
            map["p"] = 1
            map["page"] = pageIndex
            map["page_size"] = "20"
            telroZoViewModel?.requestYourLike(mBaseActivity(), ParamsHelper.getParams(map))
        }, onLoadMore = {
            if (canLoadMore) {
                // Example: after page 1 has loaded, load-more requests page 2; if that fails, the
                // observer sets pageIndex back to 1.
                pageIndex += 1
                canLoadMore = false
                val map = HashMap<String, Any>()
                map["p"] = 1
                map["page"] = pageIndex
                map["page_size"] = "20"
                telroZoViewModel?.requestYourLike(mBaseActivity(), ParamsHelper.getParams(map))
            }
        })
    }

    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)

        telroZoViewModel?.requestYourLikeResult()?.observe(this, Observer {
            // Both finish calls run on every response, so whichever of refresh or load-more was
            // active stops.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            canLoadMore = true
            // Only errcode 1 or 200 counts as success; any other code, or a null result, takes the
            // error branch.
            if (it?.errcode == 1 || it?.errcode == 200) {
                it.data?.let { data ->
                    data as TelroZoYourLikeBean
                    // An empty recommends list adds nothing, but the adapter is still notified.
                    if (data.recommends.isNotEmpty()) {
                        dataList.addAll(data.recommends)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex -= 1
                }
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

    }
}
