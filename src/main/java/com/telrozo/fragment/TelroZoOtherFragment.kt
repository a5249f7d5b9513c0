/*
 * Shows one category's commodities as a paged vertical list, with three sort choices and, when the
 * category has children, a pager of child categories. initData reads the CategoryBean passed
 * through arguments and builds the pager, adapter, view-model observer and refresh layout. It then
 * selects the first sort, which starts a refresh. The refresh and load-more listeners send list
 * requests carrying pageIndex, getSort and the category filters, and the observer appends each
 * successful result to dataList, the list the adapter displays. The adapter and observer are set
 * up before setChoiceState(0) so that the first response has somewhere to go.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.ixbevan.goneViews
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.adapter.TelroZoCommodityHorizontalAdapter
import com.telrozo.bean.CategoryBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.TelroZoCommodityListDataBean
import com.telrozo.utils.TelroZoOtherBtnHelper
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

import net.lucode.hackware.magicindicator.MagicIndicator

class TelroZoOtherFragment : BaseFragment() {

    /**
     * Assigned in initViewModel; before that, the safe calls in the refresh listeners send no
     * request.
     */
    private var telroZoViewModel: TelroZoViewModel? = null

    /**
     * Read lazily, first in initData, from the "data" key that newInstance writes; the cast throws
     * if the arguments hold no CategoryBean there.
     */
    private val categoryBean by lazy {
        arguments().getSerializable("data") as CategoryBean
    }

    private var mAdapter: TelroZoCommodityHorizontalAdapter? = null

    /**
     * The same list instance is given to the adapter, so adding to or clearing it followed by
     * notifyDataSetChanged is how the screen updates.
     */
    private var dataList = ArrayList<TelroZoCommodityListBean>()

    /**
     * One-based page of the last request; load-more raises it before sending, and a failed
     * response lowers it again.
     */
    private var pageIndex = 1

    /**
     * Cleared when a load-more request is sent and set again on any response, so repeated
     * load-more triggers cannot skip pages while one is pending.
     */
    private var canLoadMore = true

    private var getCategoryId = ""
    private var getSonCategory = ""
    /**
     * Holds "0", "3", "8" or "9", chosen in setChoiceState and sent as the sort parameter on every
     * request.
     */
    private var getSort = "0"
    /**
     * Flipped on each tap of the third choice, so taps alternate between sort "8" and "9",
     * starting with "8".
     */
    private var getIsUpThree = false

    companion object {
        /**
         * The bean is stored under "data", the key categoryBean reads back.
         */
        fun newInstance(data: CategoryBean = CategoryBean()): TelroZoOtherFragment {
            val fragment = TelroZoOtherFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_tao_shop_other
    }

    override fun initView() {
        view?.findViewById<TextView?>(R.id.choiceTitleThree)?.text = "到手价"
    }

    override fun setListener() {
        view?.findViewById<LinearLayout?>(R.id.choiceLayoutOne)?.setOnClickListener {
            setChoiceState(0)
        }
        view?.findViewById<LinearLayout?>(R.id.choiceLayoutTwo)?.setOnClickListener {
            setChoiceState(1)
        }
        view?.findViewById<LinearLayout?>(R.id.choiceLayoutThree)?.setOnClickListener {
            // The toggle runs before setChoiceState(2), so the branch there already sees the new
            // direction.
            getIsUpThree = !getIsUpThree
            setChoiceState(2)
        }
    }

    override fun initData() {
        // These copies become the category_id and son_category parameters of every request.
        getCategoryId = categoryBean.id
        getSonCategory = categoryBean.params

        // The child-category pager and its indicator are shown only when the category has
        // children; otherwise the whole category block is hidden.
        if(categoryBean.childlist.isNotEmpty()){
            TelroZoOtherBtnHelper.setGridViewPager(mBaseActivity(), view?.findViewById<ViewPager>(R.id.viewPager), view?.findViewById<MagicIndicator>(R.id.magicIndicator),categoryBean.childlist)
            showViews(view?.findViewById<View?>(R.id.categoryRootLayout))
        }else{
            goneViews(view?.findViewById<View?>(R.id.categoryRootLayout))
        }

        initCommodityHorizontalAdapter()

        initViewModel()

        initRefresh()

        // Selecting sort 0 also triggers the first load of the list, so the calls above must
        // already have run.
        setChoiceState(0)
    }

    private fun initClassAdapter() {
        if(categoryBean.childlist.isNotEmpty()){
            TelroZoOtherBtnHelper.initViewPager(childFragmentManager,view?.findViewById<ViewPager>(R.id.viewPager),categoryBean.childlist)
            showViews(view?.findViewById<View?>(R.id.categoryRootLayout))
        }else{
            goneViews(view?.findViewById<View?>(R.id.categoryRootLayout))
        }
    }

    private fun initCommodityHorizontalAdapter() {
        // Lays the list out vertically and turns off its focusability; the adapter is attached to
        // the same RecyclerView.
        view?.findViewById<RecyclerView?>(R.id.recyclerView)?.initRecyclerView(
            mBaseActivity(),
            orientation = LinearLayoutManager.VERTICAL
        )?.isFocusable = false
        //设置适配器
        mAdapter = TelroZoCommodityHorizontalAdapter(dataList)
        view?.findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = mAdapter
        // position indexes dataList directly, which works because the adapter was built on this
        // same list.
        mAdapter?.setOnItemClickListener { _, _, position ->
            TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Tag 0 maps to sort "0" and tag 1 to "3". Any other tag takes the third branch, which picks
     * "8" or "9" from getIsUpThree and swaps the arrow icon. Each branch colours the chosen title
     * main_color and the other two black_3. The first two branches also reset the third choice's
     * icon to its normal image.
     */
    private fun setChoiceState(tag: Int) {
        when (tag) {
            0 -> {
                view?.findViewById<TextView?>(R.id.choiceTitleOne)?.setTextColor(
                    ColorHelper.getColor(
                        mBaseActivity(), R.color.main_color
                    )
                )
                view?.findViewById<TextView?>(R.id.choiceTitleTwo)?.setTextColor(
                    ColorHelper.getColor(
                        mBaseActivity(), R.color.black_3
                    )
                )
                view?.findViewById<TextView?>(R.id.choiceTitleThree)?.setTextColor(
                    ColorHelper.getColor(
                        mBaseActivity(), R.color.black_3
                    )
                )
                view?.findViewById<ImageView?>(R.id.imageViewThree)
                    ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                getSort = "0"
            }
            1 -> {
                view?.findViewById<TextView?>(R.id.choiceTitleOne)?.setTextColor(
                    ColorHelper.getColor(
                        mBaseActivity(), R.color.black_3
                    )
                )
                view?.findViewById<TextView?>(R.id.choiceTitleTwo)?.setTextColor(
                    ColorHelper.getColor(
                        mBaseActivity(), R.color.main_color
                    )
                )
                view?.findViewById<TextView?>(R.id.choiceTitleThree)?.setTextColor(
                    ColorHelper.getColor(
                        mBaseActivity(), R.color.black_3
                    )
                )
                view?.findViewById<ImageView?>(R.id.imageViewThree)
                    ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                getSort = "3"
            }
            else -> {
                view?.findViewById<TextView?>(R.id.choiceTitleOne)?.setTextColor(
                    ColorHelper.getColor(
                        mBaseActivity(), R.color.black_3
                    )
                )
                view?.findViewById<TextView?>(R.id.choiceTitleTwo)?.setTextColor(
                    ColorHelper.getColor(
                        mBaseActivity(), R.color.black_3
                    )
                )
                view?.findViewById<TextView?>(R.id.choiceTitleThree)?.setTextColor(
                    ColorHelper.getColor(
                        mBaseActivity(), R.color.main_color
                    )
                )
                if (getIsUpThree) {
                    view?.findViewById<ImageView?>(R.id.imageViewThree)
                        ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getSort = "8"
                } else {
                    view?.findViewById<ImageView?>(R.id.imageViewThree)
                        ?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getSort = "9"
                }
            }
        }
        // Every choice, including the initial one, refreshes the layout, so the list is reloaded
        // from page 1 with the new sort.
        view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.autoRefresh()
    }

    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        telroZoViewModel?.requestTelroZoCommodityListResult()?.observe(this, Observer {
            // Both the refresh and load-more indicators are finished because the same observer
            // handles responses to either kind of request.
            view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            // Only errcode 1 or 200 counts as success, and a null response also lands here. On
            // failure, the page is stepped back so the next load-more asks for it again; for
            // example, a failed request for page 3 leaves pageIndex at 2.
            if (it?.errcode != 1 && it?.errcode != 200) {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
                if (pageIndex > 1) {
                    pageIndex--
                }
            } else if (it != null) {
                // Items are appended, never replaced, so clearing on refresh is what stops pages
                // from piling up across sorts.
                if (it.data != null) {
                    (it.data as TelroZoCommodityListDataBean).let {
                        if (it.item_info.isNotEmpty()) {
                            dataList.addAll(it.item_info)
                        }
                    }

                    mAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    private fun initRefresh() {
        // Pull-down refresh is disabled, so refreshes come from autoRefresh in setChoiceState. The
        // refresh listener resets to page 1, empties the list, and requests 20 items with the
        // current sort and category filters.
        view?.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.initSmartRefreshLayout(
            hasDropDownRefresh = false,
            onRefreshListener = {
                pageIndex = 1
                dataList.clear()
                mAdapter?.notifyDataSetChanged()
                val map = HashMap<String, Any>()
                map["p"] = 1
                map["page"] = pageIndex.toString()
                map["page_size"] = "20"
                map["son_category"] = getSonCategory
                map["sort"] = getSort
                map["category_id"] = getCategoryId
                telroZoViewModel?.requestTelroZoCommodityList(
                    mBaseActivity(),
                    ParamsHelper.getParams(map)
                )
            },
            onLoadMoreListener = {
                if (canLoadMore) {
                    // The page number is advanced before the request is sent, and canLoadMore
                    // blocks further increments until a response arrives. For example, after a
                    // refresh (page 1) the first load-more asks for page 2.
                    pageIndex++
                    canLoadMore = false
                    // Uses the same parameter keys as the refresh request, but with the advanced
                    // page number, and passes the map through ParamsHelper.getParams before
                    // sending.
                    val map = HashMap<String, Any>()
                    map["p"] = 1
                    map["page"] = pageIndex
                    map["page_size"] = "20"
                    map["son_category"] = getSonCategory
                    map["sort"] = getSort
                    map["category_id"] = getCategoryId
                    // The result arrives through the observer registered in initViewModel, which
                    // appends it to dataList and sets canLoadMore back to true.
                    telroZoViewModel?.requestTelroZoCommodityList(
                        mBaseActivity(),
                        ParamsHelper.getParams(map)
                    )
                }
            })
    }
}
