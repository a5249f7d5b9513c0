/*
 * Shows a ranking screen with a row of three shop tabs, a row of category tabs filled from the
 * server, a three-slot podium for the top items and a vertical list for the rest. A shop switch, a
 * title choice or a category tab each record in refreshType why the reload happens and then
 * trigger the SmartRefreshLayout, whose refresh and load-more callbacks pick the request method
 * for the current shopType. Each request builds a parameter map from type, categoryId or cid and
 * pageIndex and passes it to the view model. Three LiveData observers then split page one between
 * the podium and dataList, rebuild the category tabs when refreshType is "1" or "2", and append
 * later pages. initData sets the call order: title state first so type is set, then tabs, list
 * adapter, observers, and last the refresh callbacks that depend on them.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.BaseFragment
import com.base.fragment.EmptyFragment
import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.inVisibleViews
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrozo.activity.JinDongCommodityDetailsActivity
import com.telrozo.activity.PinDuoDuoCommodityDetailsActivity
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.JDRankingBean
import com.telrozo.bean.TaoBaoRankingBean
import com.telrozo.bean.TaoBaoRankingTitleBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoRankingViewModel
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * All paging, filter and tab state lives in plain fields of this instance. Every widget is looked
 * up through view with safe calls, so when the view doesn't exist each lookup yields null and that
 * step is skipped silently rather than failing.
 */
class RankingRootFragment : BaseFragment() {
    companion object {
        /**
         * Both values go into the arguments bundle, which the fragment reads back lazily. showBack
         * changes behaviour only when it equals "show" exactly; any other string acts like the
         * default "hide".
         */
        fun newInstance(showBack: String = "hide", title: String = "榜单"): RankingRootFragment {
            val fragment = RankingRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack",showBack)
            bundle.putString("title",title)
            fragment.arguments = bundle
            return fragment
        }
    }

    //title =====
    private val showBack: String by lazy { arguments().getString("showBack")?:"hide" }
    /**
     * Falls back to the same default as newInstance when the argument is missing; it is read once,
     * on first access, when initData sets the centre title.
     */
    private val title: String by lazy { arguments().getString("title")?:"榜单" }
    //common tab layout
    private var commonTabLayoutAdapter:CommonTabLayoutAdapter? = null
    //类型  淘宝      京东      拼多多
    private var shopType = 0
    //横向列表
    private var mAdapter: TelroZoRankingHorizontalAdapter? = null
    //common tab layout
    private var shopAdapter:CommonTabLayoutAdapter? = null
    //viewModel
    private var telroZoRankingViewModel: TelroZoRankingViewModel? = null
    //类型type
    private var type = ""
    /**
     * Category filter sent only by requestTaoBaoRanking. The category tab callback sets it when
     * shopType is 0, and every shop switch resets it to empty.
     */
    private var categoryId = ""
    /**
     * Category filter sent as "cat" by the requests for shopType 1 and 2. The category tab
     * callback sets it for those shops, and every shop switch resets it to empty.
     */
    private var cid = ""
    //common tab layout
    private var shopTitleDataList = ArrayList<CommonTabLayoutTitleBean>()
    /**
     * One EmptyFragment per shop title, so the shop indicator has pages to move through. The
     * ranking content itself is drawn by this fragment's own views, not by these pages.
     */
    private val shopFragmentsList = ArrayList<Fragment>()
    /**
     * The order here fixes the meaning of shopType: index 0, 1 and 2 map, in that order, to the
     * request methods, the detail screens and the codes in shopTypeCode.
     */
    private val shopTitleList = arrayOf("淘宝","京东","拼多多")
    //common tab layout
    private val titleAllDataList = ArrayList<TaoBaoRankingTitleBean>()
    private var titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    /**
     * Pages for the category pager, one EmptyFragment per entry in titleDataList; initTabLayout
     * rebuilds it on every call.
     */
    private val fragmentsList = ArrayList<Fragment>()
    //横向列表
    private var dataList = ArrayList<TelroZoCommodityListBean>()
    /**
     * 1-based page number sent with every request. The refresh callback sets it to 1, and the
     * observers treat page 1 as a fresh load that may rebuild tabs and fill the podium.
     */
    private var pageIndex = 1
    /**
     * Allows only one load more at a time. It is cleared when a load more starts and set back to
     * true by every observer callback, whether the result succeeded or failed. Refresh neither
     * checks nor clears it.
     */
    private var canLoadMore = true
    /**
     * Why the next response arrives: "1" after a title choice, "2" after a shop switch, "3" after
     * a category tab. Only "1" and "2" make a page-one response rebuild the category tabs. It
     * starts as "1".
     */
    private var refreshType = "1"

    override fun getLayout(): Int {
        return R.layout.activity_ranking
    }

    override fun initView() {

    }

    /**
     * Both title choices set refreshType to "1", so the response rebuilds the category tabs.
     * autoRefresh goes through the refresh callback in initRefresh, which resets paging and blanks
     * the podium before the request goes out.
     */
    override fun setListener() {
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // Only a screen opened with showBack "show" can finish its host activity. Otherwise
            // the back layout is gone and the click does nothing.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
        //choice one
        view?.findViewById<FrameLayout>(R.id.choiceLayoutOne)?.setOnClickListener {
            setTitleState(0)
            refreshType = "1"
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }
        //choice two
        view?.findViewById<FrameLayout>(R.id.choiceLayoutTwo)?.setOnClickListener {
            // setTitleState tests only for 0, so the 2 passed here selects the second state the
            // same way any other non-zero value would.
            setTitleState(2)
            refreshType = "1"
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }
    }

    /**
     * setTitleState runs first so type already holds "1" before any request builds its parameters.
     * initViewModel comes before initRefresh because the refresh callbacks call the view model
     * through a safe call and would silently send nothing if it were still null.
     */
    override fun initData() {
        if ("show" == showBack) {
            // The title bar is recoloured and the back layout shown only when the screen was
            // opened with showBack "show". For any other value the back layout is removed from the
            // layout.
            setTitleLayoutColor(mBaseActivity(),ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }
        view?.findViewById<TextView>(R.id.centerTextView)?.text = title
        //title state
        setTitleState(0)
        //tab layout
        initShopTabLayout()
        //horizontal list
        initRankingHorizontalAdapter()
        //view model
        initViewModel()
        //refresh
        initRefresh()
    }

    /**
     * Sets type, which is sent as type or rank_type and also decides which sales field is shown.
     * Position 0 gives "1"; any other value gives "2". The chosen side gets 15sp text, its image
     * and its line. The other side gets 13sp text, its image removed with goneViews and its line
     * hidden with inVisibleViews.
     */
    private fun setTitleState(position:Int) {
        if (position == 0) {type = "1"
            view?.findViewById<TextView>(R.id.choiceTitleOne)?.textSize = 15f
            view?.findViewById<TextView>(R.id.choiceTitleTwo)?.textSize = 13f
            showViews(view?.findViewById<View>(R.id.choiceImageOne), view?.findViewById<View>(R.id.choiceLineOne))
            goneViews(view?.findViewById<View>(R.id.choiceImageTwo))
            inVisibleViews(view?.findViewById<View>(R.id.choiceLineTwo))
        } else {type = "2"
            view?.findViewById<TextView>(R.id.choiceTitleOne)?.textSize = 13f
            view?.findViewById<TextView>(R.id.choiceTitleTwo)?.textSize = 15f
            showViews(view?.findViewById<View>(R.id.choiceImageTwo), view?.findViewById<View>(R.id.choiceLineTwo))
            goneViews(view?.findViewById<View>(R.id.choiceImageOne))
            inVisibleViews(view?.findViewById<View>(R.id.choiceLineOne))
        }
    }

    /**
     * Builds the three shop tabs from shopTitleList with empty ids and one page each. The try
     * around each bean skips a title whose bean can't be built, and the page list is then sized
     * from the beans that were actually added.
     */
    private fun initShopTabLayout() {
        shopTitleDataList.clear()
        shopTitleList.indices.forEach {
            try {
                val titleBean = CommonTabLayoutTitleBean()
                titleBean.id = ""
                titleBean.titleName = shopTitleList[it]
                shopTitleDataList.add(titleBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        shopFragmentsList.clear()
        shopTitleDataList.indices.forEach {
            shopFragmentsList.add(EmptyFragment())
        }
        shopAdapter = CommonTabLayoutAdapter(childFragmentManager, shopTitleDataList, shopFragmentsList)
        // The indicator and the pager share shopTitleDataList, so tab i lines up with page i.
        // requireView throws IllegalStateException if the view is gone, unlike the safe view
        // lookups around it.
        view?.findViewById<MagicIndicator>(R.id.shopMagicIndicator)?.initMagicIndicator(mBaseActivity(), shopTitleDataList, requireView().findViewById<ViewPager>(R.id.shopViewPager), R.color.white, R.color.white) { }
        // Runs on a shop switch. It stores the new index in shopType, drops both category filters,
        // blanks the podium, empties every category list, rebuilds an empty category row, resets
        // paging and the list, and then refreshes with refreshType "2" so the response can supply
        // the new shop's categories.
        view?.findViewById<MagicIndicator>(R.id.shopMagicIndicator).bindViewPager(view?.findViewById<ViewPager>(R.id.shopViewPager)){
            shopType = it
            categoryId = ""
            cid = ""
            clearRankingCommodityInfo()
            titleAllDataList.clear()
            titleDataList.clear()
            fragmentsList.clear()
            // titleDataList was just cleared, so this builds a category indicator with zero tabs
            // until a page-one response fills it again.
            initTabLayout()
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            refreshType = "2"
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }
        // The adapter is attached after the indicator is bound; notifyDataSetChanged then makes
        // the pager pick up the three pages.
        view?.findViewById<ViewPager>(R.id.shopViewPager)?.initMyViewPager(shopAdapter)
        shopAdapter?.notifyDataSetChanged()
    }

    /**
     * 初始化横向适配器
     */
    private fun initRankingHorizontalAdapter() {
        //rv
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 1)?.isFocusable = false
        //adapter
        mAdapter = TelroZoRankingHorizontalAdapter(dataList)
        // The adapter was given dataList itself, not a copy, so later adds and clears on dataList
        // followed by notifyDataSetChanged are what update the list on screen.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // position indexes dataList directly because the adapter draws that same list. The detail
        // screen is picked from shopType at the time of the click.
        mAdapter?.setOnItemClickListener { _, _, position ->
            toCommodityDetails(dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

/**
 * Picks the detail screen by shopType. 1 and 2 each open their own activity and pass commodityId;
 * 0, or any other value, opens TelroZoCommodityDetailsActivity with the named argument id instead.
 */
private fun toCommodityDetails(id:String) {
    when (shopType) {
        1 -> JinDongCommodityDetailsActivity.startActivity(mBaseActivity(), commodityId = id)
        2 -> PinDuoDuoCommodityDetailsActivity.startActivity(mBaseActivity(), commodityId = id)
        else -> TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), id = id)
    }
}

    /**
     * Creates the view model scoped to this fragment and observes its three result streams with
     * the fragment as lifecycle owner. The first observer casts data to TaoBaoRankingBean and
     * reads list_cate. The other two cast to JDRankingBean and read cat. Apart from that, all
     * three run the same steps.
     */
    private fun initViewModel() {
        //view model
        telroZoRankingViewModel = ViewModelProvider(this)[TelroZoRankingViewModel::class.java]
        //view model result
        telroZoRankingViewModel?.requestTaoBaoRankingResult()?.observe(this) {
            // Both finish calls run on every result, so whichever indicator started the request
            // stops. canLoadMore returns to true even on failure, so another load more is
            // possible.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            // errcode 1 or 200 counts as success. Any other code, or a null result, goes to the
            // final branch. A success whose data is null only stops the indicators and changes
            // nothing else.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                   // A response to a category tab ("3") takes the branch that leaves the tab row
                   // as it is; "1" and "2" rebuild it on page one.
                   when(refreshType) {
                       "1","2" -> {
                           //加载更多或者刷新
                           if (pageIndex == 1) {
                               //刷新
                               //list_cate
                               if ((it.data as TaoBaoRankingBean).list_cate.isNotEmpty()) {
                                   titleAllDataList.clear()
                                   titleAllDataList.addAll((it.data as TaoBaoRankingBean).list_cate)
                               }
                               // titleDataList is rebuilt from titleAllDataList one item at a
                               // time, using value as id and title as the tab text, so positions
                               // in the two lists match.
                               if (titleAllDataList.size > 0) {
                                   titleDataList.clear()
                                   titleAllDataList.indices.forEach {
                                       try {
                                           val titleBean = CommonTabLayoutTitleBean()
                                           titleBean.id = titleAllDataList[it].value
                                           titleBean.titleName = titleAllDataList[it].title
                                           titleDataList.add(titleBean)
                                       } catch (e: Exception) {
                                           e.printStackTrace()
                                       }
                                   }
                               }
                               // Runs even when no new categories arrived, creating a fresh
                               // adapter for the category pager from whatever titleDataList now
                               // holds.
                               initTabLayout()
                               //list_item
                               if ((it.data as TaoBaoRankingBean).list_item.list.isNotEmpty()) {
                                   // With more than three items, indexes 0 to 2 go into peach for
                                   // the podium and the rest are appended to dataList. With 5
                                   // items, items 3 and 4 land at dataList index 0 and 1, and the
                                   // adapter numbers them 4 and 5. With three or fewer, all go to
                                   // the podium.
                                   if ((it.data as TaoBaoRankingBean).list_item.list.size > 3) {
                                       val peach = ArrayList<TelroZoCommodityListBean>()
                                       peach.clear()
                                       (it.data as TaoBaoRankingBean).list_item.list.indices.forEach { position ->
                                           if(position <= 2) {
                                               peach.add((it.data as TaoBaoRankingBean).list_item.list[position])
                                           } else {
                                               dataList.add((it.data as TaoBaoRankingBean).list_item.list[position])
                                           }
                                       }
                                       // The podium receives exactly three items here, so
                                       // setRankingCommodityInfo fills all three slots.
                                       setRankingCommodityInfo(peach)
                                   } else {
                                       // With one or two items, the slots beyond the list keep
                                       // what clearRankingCommodityInfo wrote during the refresh.
                                       setRankingCommodityInfo((it.data as TaoBaoRankingBean).list_item.list)
                                   }
                                   // The podium area is shown only when page one has items, and is
                                   // removed from the layout when the list is empty.
                                   showViews(view?.findViewById<View>(R.id.rankingRootLayout))
                               } else {
                                   goneViews(view?.findViewById<View>(R.id.rankingRootLayout))
                               }
                               mAdapter?.notifyDataSetChanged()
                           } else {
                               //list_item
                               if ((it.data as TaoBaoRankingBean).list_item.list.isNotEmpty()) {
                                   // Pages after the first skip the podium split and append every
                                   // item, so rank numbers in the adapter continue from the rows
                                   // already present.
                                   dataList.addAll((it.data as TaoBaoRankingBean).list_item.list)
                               }
                               mAdapter?.notifyDataSetChanged()
                           }
                       }
                       "3" -> {
                           // Same page-one split into podium and dataList as above, without
                           // touching the category tabs or titleAllDataList.
                           if (pageIndex == 1) {
                               //list_item
                               if ((it.data as TaoBaoRankingBean).list_item.list.isNotEmpty()) {
                                   if ((it.data as TaoBaoRankingBean).list_item.list.size > 3) {
                                       val peach = ArrayList<TelroZoCommodityListBean>()
                                       peach.clear()
                                       (it.data as TaoBaoRankingBean).list_item.list.indices.forEach { position ->
                                           if(position <= 2) {
                                               peach.add((it.data as TaoBaoRankingBean).list_item.list[position])
                                           } else {
                                               dataList.add((it.data as TaoBaoRankingBean).list_item.list[position])
                                           }
                                       }
                                       setRankingCommodityInfo(peach)
                                   } else {
                                       setRankingCommodityInfo((it.data as TaoBaoRankingBean).list_item.list)
                                   }
                                   showViews(view?.findViewById<View>(R.id.rankingRootLayout))
                               } else {
                                   goneViews(view?.findViewById<View>(R.id.rankingRootLayout))
                               }
                               mAdapter?.notifyDataSetChanged()
                           } else {
                               //list_item
                               if ((it.data as TaoBaoRankingBean).list_item.list.isNotEmpty()) {
                                   dataList.addAll((it.data as TaoBaoRankingBean).list_item.list)
                               }
                               mAdapter?.notifyDataSetChanged()
                           }
                       }
                   }
                }
            } else {
                // On a failed refresh pageIndex is already 1 and stays there. The toast text comes
                // from errmsg, read through a safe call on the result.
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(),it?.errmsg)
            }
        }
        // Same steps as the observer above, with data read as JDRankingBean and categories taken
        // from its cat field.
        telroZoRankingViewModel?.requestJDRankingResult()?.observe(this) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    when(refreshType) {
                        "1","2" -> {
                            //加载更多或者刷新
                            if (pageIndex == 1) {
                                //刷新
                                //list_cate
                                if ((it.data as JDRankingBean).cat.isNotEmpty()) {
                                    titleAllDataList.clear()
                                    titleAllDataList.addAll((it.data as JDRankingBean).cat)
                                }
                                if (titleAllDataList.size > 0) {
                                    titleDataList.clear()
                                    titleAllDataList.indices.forEach { position ->
                                        try {
                                            val titleBean = CommonTabLayoutTitleBean()
                                            titleBean.id = titleAllDataList[position].value
                                            titleBean.titleName = titleAllDataList[position].title
                                            titleDataList.add(titleBean)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                // As in the first observer, the category pager is rebuilt on every
                                // page-one response with refreshType "1" or "2", even when cat was
                                // empty.
                                initTabLayout()
                                //list_item
                                if ((it.data as JDRankingBean).list_item.list.isNotEmpty()) {
                                    if ((it.data as JDRankingBean).list_item.list.size > 3) {
                                        val peach = ArrayList<TelroZoCommodityListBean>()
                                        peach.clear()
                                        (it.data as JDRankingBean).list_item.list.indices.forEach { position ->
                                            if(position <= 2) {
                                                peach.add((it.data as JDRankingBean).list_item.list[position])
                                            } else {
                                                dataList.add((it.data as JDRankingBean).list_item.list[position])
                                            }
                                        }
                                        setRankingCommodityInfo(peach)
                                    } else {
                                        setRankingCommodityInfo((it.data as JDRankingBean).list_item.list)
                                    }
                                    showViews(view?.findViewById<View>(R.id.rankingRootLayout))
                                } else {
                                    goneViews(view?.findViewById<View>(R.id.rankingRootLayout))
                                }
                                mAdapter?.notifyDataSetChanged()
                            } else {
                                //list_item
                                if ((it.data as JDRankingBean).list_item.list.isNotEmpty()) {
                                    dataList.addAll((it.data as JDRankingBean).list_item.list)
                                }
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                        "3" -> {
                            if (pageIndex == 1) {
                                //list_item
                                if ((it.data as JDRankingBean).list_item.list.isNotEmpty()) {
                                    if ((it.data as JDRankingBean).list_item.list.size > 3) {
                                        val peach = ArrayList<TelroZoCommodityListBean>()
                                        peach.clear()
                                        (it.data as JDRankingBean).list_item.list.indices.forEach { position ->
                                            if(position <= 2) {
                                                peach.add((it.data as JDRankingBean).list_item.list[position])
                                            } else {
                                                dataList.add((it.data as JDRankingBean).list_item.list[position])
                                            }
                                        }
                                        setRankingCommodityInfo(peach)
                                    } else {
                                        setRankingCommodityInfo((it.data as JDRankingBean).list_item.list)
                                    }
                                    showViews(view?.findViewById<View>(R.id.rankingRootLayout))
                                } else {
                                    goneViews(view?.findViewById<View>(R.id.rankingRootLayout))
                                }
                                mAdapter?.notifyDataSetChanged()
                            } else {
                                //list_item
                                if ((it.data as JDRankingBean).list_item.list.isNotEmpty()) {
                                    dataList.addAll((it.data as JDRankingBean).list_item.list)
                                }
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            } else {
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(),it?.errmsg)
            }
        }
        // Also reads data as JDRankingBean and its cat field; the steps match the two observers
        // above.
        telroZoRankingViewModel?.requestPDDRankingResult()?.observe(this) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            canLoadMore = true
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    when(refreshType) {
                        "1","2" -> {
                            //加载更多或者刷新
                            if (pageIndex == 1) {
                                //刷新
                                //list_cate
                                if ((it.data as JDRankingBean).cat.isNotEmpty()) {
                                    titleAllDataList.clear()
                                    titleAllDataList.addAll((it.data as JDRankingBean).cat)
                                }
                                if (titleAllDataList.size > 0) {
                                    titleDataList.clear()
                                    titleAllDataList.indices.forEach { position ->
                                        try {
                                            val titleBean = CommonTabLayoutTitleBean()
                                            titleBean.id = titleAllDataList[position].value
                                            titleBean.titleName = titleAllDataList[position].title
                                            titleDataList.add(titleBean)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                initTabLayout()
                                //list_item
                                if ((it.data as JDRankingBean).list_item.list.isNotEmpty()) {
                                    if ((it.data as JDRankingBean).list_item.list.size > 3) {
                                        val peach = ArrayList<TelroZoCommodityListBean>()
                                        peach.clear()
                                        (it.data as JDRankingBean).list_item.list.indices.forEach { position ->
                                            if(position <= 2) {
                                                peach.add((it.data as JDRankingBean).list_item.list[position])
                                            } else {
                                                dataList.add((it.data as JDRankingBean).list_item.list[position])
                                            }
                                        }
                                        setRankingCommodityInfo(peach)
                                    } else {
                                        setRankingCommodityInfo((it.data as JDRankingBean).list_item.list)
                                    }
                                    showViews(view?.findViewById<View>(R.id.rankingRootLayout))
                                } else {
                                    goneViews(view?.findViewById<View>(R.id.rankingRootLayout))
                                }
                                mAdapter?.notifyDataSetChanged()
                            } else {
                                //list_item
                                if ((it.data as JDRankingBean).list_item.list.isNotEmpty()) {
                                    dataList.addAll((it.data as JDRankingBean).list_item.list)
                                }
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                        "3" -> {
                            if (pageIndex == 1) {
                                //list_item
                                if ((it.data as JDRankingBean).list_item.list.isNotEmpty()) {
                                    if ((it.data as JDRankingBean).list_item.list.size > 3) {
                                        val peach = ArrayList<TelroZoCommodityListBean>()
                                        peach.clear()
                                        (it.data as JDRankingBean).list_item.list.indices.forEach { position ->
                                            if(position <= 2) {
                                                peach.add((it.data as JDRankingBean).list_item.list[position])
                                            } else {
                                                dataList.add((it.data as JDRankingBean).list_item.list[position])
                                            }
                                        }
                                        setRankingCommodityInfo(peach)
                                    } else {
                                        setRankingCommodityInfo((it.data as JDRankingBean).list_item.list)
                                    }
                                    showViews(view?.findViewById<View>(R.id.rankingRootLayout))
                                } else {
                                    goneViews(view?.findViewById<View>(R.id.rankingRootLayout))
                                }
                                mAdapter?.notifyDataSetChanged()
                            } else {
                                //list_item
                                if ((it.data as JDRankingBean).list_item.list.isNotEmpty()) {
                                    dataList.addAll((it.data as JDRankingBean).list_item.list)
                                }
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            } else {
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(),it?.errmsg)
            }
        }
    }

    /**
     * Refresh resets pageIndex to 1, empties the list and blanks the podium before the request, so
     * placeholders show until the response arrives. Both callbacks choose the request by shopType:
     * 0, 1, or any other value.
     */
    private fun initRefresh() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.initSmartRefreshLayout(refresh = { _ ->
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            clearRankingCommodityInfo()
            when(shopType) {
                0 -> {
                    requestTaoBaoRanking()
                }
                1 -> {
                    requestJDRanking()
                }
                else -> {
                    requestPDDRanking()
                }
            }
        }, onLoadMore = { _ ->
            if (canLoadMore) {
                // pageIndex is advanced before the request and is rolled back when the
                // response fails. The next load more then asks for the same page again.
                pageIndex += 1
                // Cleared here and restored by whichever observer answers, so repeated load-more
                // triggers while a request is pending send nothing.
                canLoadMore = false
                when(shopType) {
                    0 -> {
                        requestTaoBaoRanking()
                    }
                    1 -> {
                        requestJDRanking()
                    }
                    else -> {
                        requestPDDRanking()
                    }
                }
            }
        })
    }

    /**
     * Rebuilds the category indicator from titleDataList with one page per title and a new adapter
     * on each call. An empty titleDataList gives an indicator with no tabs.
     */
    private fun initTabLayout() {
        fragmentsList.clear()
        titleDataList.indices.forEach {
            fragmentsList.add(EmptyFragment())
        }
        commonTabLayoutAdapter = CommonTabLayoutAdapter(childFragmentManager, titleDataList, fragmentsList)
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicator(mBaseActivity(), titleDataList, requireView().findViewById<ViewPager>(R.id.tabViewPager), R.color.white, R.color.white) { }
        // Maps the tab position to titleAllDataList. For shopType 0 the value goes to categoryId;
        // for the other shops it goes to cid. Then refreshType "3" and autoRefresh reload page one
        // of that category without rebuilding this tab row.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager(view?.findViewById<ViewPager>(R.id.tabViewPager)){
            when(shopType) {
                0 -> {
                    categoryId = titleAllDataList[it].value
                }
                1 -> {
                    cid = titleAllDataList[it].value
                }
                else -> {
                    cid = titleAllDataList[it].value
                }
            }
            refreshType = "3"
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }
        view?.findViewById<ViewPager>(R.id.tabViewPager)?.initMyViewPager(commonTabLayoutAdapter)
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    /**
     * 清空榜单商品信息
     */
    private fun clearRankingCommodityInfo() {
        // Three default beans go through setRankingCommodityInfo, so every podium slot gets its
        // texts and images overwritten, and its click listener is rebound to a default bean.
        val peach = ArrayList<TelroZoCommodityListBean>()
        peach.clear()
        peach.add(TelroZoCommodityListBean())
        peach.add(TelroZoCommodityListBean())
        peach.add(TelroZoCommodityListBean())
        setRankingCommodityInfo(peach)
    }

    /**
     * 设置榜单商品信息
     */
    private fun setRankingCommodityInfo(list: List<TelroZoCommodityListBean>) {
        // Fills podium slots by list index. Index 0 also sets the large top image, index 1 sets
        // the second slot, and every index from 2 up writes the third slot, so any later item
        // overwrites it. An empty list leaves all slots as they were.
        LogHelper.i("data===","===list.size===${list.size}")
        if (list.isNotEmpty()) {
            list.indices.forEach { position ->
                when(position) {
                    0 -> {
                        GlideHelper.loadImage(mBaseActivity(),
                            view?.findViewById<ImageView>(R.id.topImageView), list[position].itempic)
                        GlideHelper.loadImage(mBaseActivity(),
                            view?.findViewById<ImageView>(R.id.commodityImageViewOne), list[position].itempic)
                        // The sales field follows type: itemsale when type is "1" or "0",
                        // todaysale otherwise. setTitleState sets "1" for the first choice and "2"
                        // for the second.
                        view?.findViewById<TextView>(R.id.commoditySaleNumberOne)?.text = TelroZoHelper.getSaleNumber(if ("1" == type || "0" == type) list[position].itemsale else list[position].todaysale)
                        // shopTypeCode passes the current shop's code to the title helper, so the
                        // same item text is decorated differently per shop.
                        view?.findViewById<TextView>(R.id.commodityTitleViewOne)?.text = CommodityImageHelper.setCommodityLeftImage(mBaseActivity(), shopTypeCode(), list[position].itemshorttitle)
                        view?.findViewById<TextView>(R.id.commodityPriceViewOne)?.text = list[position].itemendprice
                        view?.findViewById<TextView>(R.id.commodityOldPriceOne)?.text = "¥" + list[position].itemprice
                        view?.findViewById<TextView>(R.id.commodityOldPriceOne)?.setUnderLine()
                        view?.findViewById<TextView>(R.id.commodityCouponPriceOne)?.text = list[position].couponmoney + "元"
                        view?.findViewById<TextView>(R.id.couponNameViewOne)?.text = StringHelper.getCouponName(mBaseActivity())
                        // The listener captures this list and position, so the slot opens the item
                        // it showed when bound until the podium is filled again.
                        view?.findViewById<FrameLayout>(R.id.commodityLayoutOne)?.setOnClickListener {
                            toCommodityDetails(list[position].id)
                        }
                    }
                    1 -> {
                        GlideHelper.loadImage(mBaseActivity(),
                            view?.findViewById<ImageView>(R.id.commodityImageViewTwo), list[position].itempic)
                        view?.findViewById<TextView>(R.id.commoditySaleNumberTwo)?.text = TelroZoHelper.getSaleNumber(if ("1" == type || "0" == type) list[position].itemsale else list[position].todaysale)
                        view?.findViewById<TextView>(R.id.commodityTitleViewTwo)?.text = CommodityImageHelper.setCommodityLeftImage(mBaseActivity(), shopTypeCode(), list[position].itemshorttitle)
                        view?.findViewById<TextView>(R.id.commodityPriceViewTwo)?.text = list[position].itemendprice
                        view?.findViewById<TextView>(R.id.commodityOldPriceTwo)?.text = "¥" + list[position].itemprice
                        view?.findViewById<TextView>(R.id.commodityOldPriceTwo)?.setUnderLine()
                        view?.findViewById<TextView>(R.id.commodityCouponPriceTwo)?.text = list[position].couponmoney + "元"
                        view?.findViewById<TextView>(R.id.couponNameViewTwo)?.text = StringHelper.getCouponName(mBaseActivity())
                        view?.findViewById<FrameLayout>(R.id.commodityLayoutTwo)?.setOnClickListener {
                            toCommodityDetails(list[position].id)
                        }
                    }
                    else -> {
                        GlideHelper.loadImage(mBaseActivity(),
                            view?.findViewById<ImageView>(R.id.commodityImageViewThree), list[position].itempic)
                        view?.findViewById<TextView>(R.id.commoditySaleNumberThree)?.text = TelroZoHelper.getSaleNumber(if ("1" == type || "0" == type) list[position].itemsale else list[position].todaysale)
                        view?.findViewById<TextView>(R.id.commodityTitleViewThree)?.text = CommodityImageHelper.setCommodityLeftImage(mBaseActivity(), shopTypeCode(), list[position].itemshorttitle)
                        view?.findViewById<TextView>(R.id.commodityPriceViewThree)?.text = list[position].itemendprice
                        view?.findViewById<TextView>(R.id.commodityOldPriceThree)?.text = "¥" + list[position].itemprice
                        view?.findViewById<TextView>(R.id.commodityOldPriceThree)?.setUnderLine()
                        view?.findViewById<TextView>(R.id.commodityCouponPriceThree)?.text = list[position].couponmoney + "元"
                        view?.findViewById<TextView>(R.id.couponNameViewThree)?.text = StringHelper.getCouponName(mBaseActivity())
                        view?.findViewById<FrameLayout>(R.id.commodityLayoutThree)?.setOnClickListener {
                            toCommodityDetails(list[position].id)
                        }
                    }
                }
            }
        }
    }

    /**
     * 淘宝榜单
     */
    private fun requestTaoBaoRanking() {
        // Only the request for shopType 0 sends category_id and a fixed page_size of 60. type
        // carries the title choice as "1" or "2".
        val map = HashMap<String,Any>()
        map["type"] = type
        map["category_id"] = categoryId
        map["page"] = pageIndex
        map["page_size"] = 60
        telroZoRankingViewModel?.requestTaoBaoRanking(mBaseActivity(),ParamsHelper.getParams(map))
    }

    /**
     * 京东榜单
     */
    private fun requestJDRanking() {
        // Sends the title choice as rank_type and cid as cat. Apart from the view-model method,
        // the constant type of 2 is the only difference from requestPDDRanking.
        val map = HashMap<String,Any>()
        map["rank_type"] = type
        map["type"] = 2
        map["page"] = pageIndex
        map["cat"] = cid
        telroZoRankingViewModel?.requestJDRanking(mBaseActivity(),ParamsHelper.getParams(map))
    }

    /**
     * 拼多多榜单
     */
    private fun requestPDDRanking() {
        // Same parameters as requestJDRanking, except for the constant type of 1 and the
        // view-model method it calls.
        val map = HashMap<String,Any>()
        map["rank_type"] = type
        map["type"] = 1
        map["page"] = pageIndex
        map["cat"] = cid
        telroZoRankingViewModel?.requestPDDRanking(mBaseActivity(),ParamsHelper.getParams(map))
    }

    /**
     * get shop type code
     */
    private fun shopTypeCode():String {
        // Maps shopType to the code string that CommodityImageHelper.setCommodityLeftImage
        // receives. 0, 1 and any other value each get their own code.
        return when(shopType) {
            0 -> {
                "C"
            }
            1 -> {
                "0"
            }
            else -> {
                //拼多多
                "1"}
        }
    }

    /**
     * An inner class, so convert reads the fragment's current type and shopType on every bind. It
     * draws dataList, which holds only the items after the podium.
     */
    inner class TelroZoRankingHorizontalAdapter(data: MutableList<TelroZoCommodityListBean>): BaseQuickAdapter<TelroZoCommodityListBean,BaseViewHolder>(R.layout.item_tao_shop_ranking_commodity_horizontal,data) {
        override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {
            // Adds 4 because ranks are 1-based and the first three sit on the podium. The row at
            // layout position 0 is rank 4, and position 5 is rank 9.
            val position = holder.layoutPosition + 4
            holder.setText(zennodex.hklm.top.R.id.rankingNumberText,position.toString())
            //image view
            val imageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
            imageView.let {
                GlideHelper.loadImage(context,
                    it, item.itempic)
            }
            //title view
            val titleView = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityTitleView)
            titleView.text = CommodityImageHelper.setCommodityLeftImage(context, shopTypeCode(), item.itemshorttitle)
            //price view
            holder.setText(zennodex.hklm.top.R.id.commodityPriceView,item.itemendprice)
            //coupon
            val couponLayout = holder.getView<LinearLayout>(zennodex.hklm.top.R.id.couponRootLayout)
            if (!TextUtils.isEmpty(item.couponmoney) && item.couponmoney.toDouble() > 0) {
                holder.setText(R.id.couponNameView,StringHelper.getCouponName(context))
                holder.setText(R.id.commodityCouponPrice,"${item.couponmoney}元")
                showViews(couponLayout)
            } else {
                goneViews(couponLayout)
            }
            holder.setText(zennodex.hklm.top.R.id.commodityPriceView,item.itemendprice)
            val oldPriceView = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityOldPrice)
            oldPriceView.text = "¥${item.itemprice}"
            oldPriceView.setUnderLine()
            // The sales label follows the same type rule as the podium: itemsale when type is "1"
            // or "0", todaysale otherwise, each formatted by TelroZoHelper.getSaleNumber.
            val str = if ("1" == type || "0" == type) "近两小时已抢 ${TelroZoHelper.getSaleNumber(item.itemsale)} 件" else "今日已抢 ${TelroZoHelper.getSaleNumber(item.todaysale)} 件"
            holder.setText(R.id.todaySaleNumber,str)
        }
    }
}
