/*
 * Shows a paged list of team members fetched through MemberViewModel, with a direct ("1") or team
 * ("2") listing chosen from the name argument. initData picks that type, builds the adapter over
 * the shared dataList, starts observing results and then starts the first load. Pull-to-refresh
 * resets to page 1 and clears the list. Load-more advances pageIndex, and the observer appends
 * each page or rolls the page back when a request fails.
 */
package com.member.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.base.fragment.BaseFragment
import com.member.adapter.MemberMyTeamFragmentAdapter
import com.member.bean.MyTeamListBean
import com.member.bean.MyTeamListDataBean
import com.member.viewmodel.MemberViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.fragment_member_my_team.*

class MemberMyTeamFragment : BaseFragment() {
    private var mAdapter: MemberMyTeamFragmentAdapter? = null
    private var memberViewModel: MemberViewModel? = null
    private val getName: String by lazy { arguments()?.getString("name") ?: "" }
    private var getDirect = ""
    private var dataList = ArrayList<MyTeamListBean>()
    private var pageIndex = 1 //页码
    private var canLoadMore = true  //使用isLoadMore防止频繁请求

    override fun getLayout(): Int {
        return R.layout.fragment_member_my_team
    }

    override fun initView() {
        recyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun initData() {
        // Any other name leaves getDirect empty, so the adapter never masks and the request is
        // sent with an empty type.
        when (getName) {
            "直推成员" -> {
                getDirect = "1"
            }
            "团队成员" -> {
                getDirect = "2"
            }
        }
        initAdapter()
        // This must run before initRefresh because the refresh and load-more listeners call
        // memberViewModel, which stays null until it is set here.
        initViewModel()
        initRefresh()
    }

    private fun initAdapter() {
        mAdapter = MemberMyTeamFragmentAdapter(dataList, getDirect)
        recyclerView?.adapter = mAdapter
    }

    private fun initRefresh() {
        refreshLayout?.autoRefresh()
        refreshLayout?.setEnableLoadMore(true)   //开启加载更多
        refreshLayout?.setOnRefreshListener { refreshLayout: RefreshLayout ->
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            memberViewModel?.requestMyTeamList(mBaseActivity(), getDirect, pageIndex.toString())
        }
        refreshLayout?.setOnLoadMoreListener { refreshLayout ->
            if (canLoadMore) {
                // canLoadMore blocks a second page request until the observer receives a result;
                // e.g. one load-more from page 1 asks for page 2.
                pageIndex++
                canLoadMore = false
                memberViewModel?.requestMyTeamList(mBaseActivity(), getDirect, pageIndex.toString())
            }
        }
    }

    override fun setListener() {
    }

    private fun initViewModel() {
        memberViewModel = ViewModelProvider(this).get(MemberViewModel::class.java)
        memberViewModel?.requestMyTeamListResult()?.observe(this, {
            canLoadMore = true
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            if (it?.code == 1) {
                if (it.data != null) {
                    val bean = it.data as MyTeamListDataBean
                    // A page is added to the end; refresh clears the list first.
                    if (bean.data.isNotEmpty()) {
                        dataList.addAll(bean.data)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // Undoes the load-more increment so the next attempt retries the same page; page 1
                // is never decremented.
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        })
    }

    companion object {
        /**
         * The name stored here selects the listing type in initData.
         */
        fun newInstance(name: String = ""): MemberMyTeamFragment {
            val fragment = MemberMyTeamFragment()
            val bundle = Bundle()
            bundle.putString("name", name)
            fragment.arguments = bundle
            return fragment
        }
    }
}
