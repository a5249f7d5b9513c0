/*
 * Builds an exchange-shop screen inside a fragment: a banner, a category button grid, two
 * recommendation carousels, a timed flash-sale strip and a paged two-column commodity list sorted
 * by three toggle headers. initData wires the view models, adapters and refresh layout. Each
 * pull-to-refresh first reloads user info and then fires all view-model requests, whose results
 * arrive through LiveData observers registered in initViewModel. Each adapter is built on one of
 * the fragment's ArrayLists, so observers update the screen by clearing and refilling those same
 * list instances and then notifying. The sort headers, the load-more guard and pageIndex together
 * decide the arguments of every commodity-list request.
 */
package com.zenrilix.fragment

import android.os.Bundle

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider

import com.base.fragment.BaseFragment
import com.base.utils.UserInfoHelper
import com.bumptech.glide.Glide
import com.zenrilix.activity.ZenriLixCommodityListActivity
import com.zenrilix.activity.ZenriLixDetailsActivity
import com.zenrilix.activity.ZenriLixFlashSaleActivity
import com.zenrilix.activity.ZenriLixRecommendActivity
import com.zenrilix.activity.ZenriLixSearchActivity
import com.zenrilix.adapter.ZenriLixBtnAdapter
import com.zenrilix.adapter.ZenriLixCommodityAdapter
import com.zenrilix.adapter.ZenriLixFlashSaleCommodityHorizontalAdapter
import com.zenrilix.bean.ZenriLixCategoryBean
import com.zenrilix.bean.ZenriLixCommodityListBean
import com.zenrilix.bean.ZenriLixCommodityListDataBean
import com.zenrilix.bean.ZenriLixFlashSaleBean
import com.zenrilix.bean.ZenriLixGetBannerBean
import com.zenrilix.bean.ZenriLixRecommendCommodityDataBean
import com.zenrilix.utils.ZenriLixJinRiBaoKuanHelper
import com.zenrilix.utils.ZenriLixJinRiShangXinHelper
import com.zenrilix.utils.ZenriLixRecommendCommodityHelper
import com.zenrilix.viewmodel.ZenriLixViewModel
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.google.android.material.appbar.AppBarLayout
import com.main.bean.MainConfigBean
import com.utils.ColorHelper
import com.utils.HeightHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

import kotlinx.android.synthetic.main.activity_exchange_shop.*

import java.util.ArrayList
import java.util.Calendar

/**
 * Views named below come from the synthetic import of activity_exchange_shop, the same layout
 * getLayout returns, so the two must change together.
 */
class ZenriLixRootFragment : BaseFragment() {

    var zenriLixViewModel: ZenriLixViewModel? = null

    var telroZoViewModel: TelroZoViewModel? = null

    /**
     * Only the exact string "show" reveals the back button and lets it finish the host activity; a
     * missing argument falls back to "hide". The key must match the one written in newInstance.
     */
    private val getShowBack: String by lazy { arguments().getString("showBack") ?: "hide" }

    private val getTitle: String by lazy { arguments().getString("title") ?: "兑换中心" }

    /**
     * Backing list of the banner adapter; each banner result clears and refills it in place.
     */
    private val bannerDataList: ArrayList<ZenriLixGetBannerBean> = arrayListOf()

    /**
     * Visible category buttons and the backing list of btnAdapter. Reassigning this var would
     * leave the adapter showing the old instance, so it is only cleared and refilled.
     */
    private var btnDataList: ArrayList<ZenriLixCategoryBean> = arrayListOf()

    /**
     * Full category list from the last successful response; all three places that fill btnDataList
     * derive it from this list through getClassData.
     */
    private var btnAllDataList: ArrayList<ZenriLixCategoryBean> = arrayListOf()

    private var btnAdapter: ZenriLixBtnAdapter? = null

    /**
     * getLikeName and getClassId are passed unchanged as the first two filters of every
     * commodity-list request sent from this fragment.
     */
    var getLikeName: String = ""

    var getClassId: String = "0"

    /**
     * One entry per flash-sale time slot, in response order; indices 0, 1 and 2 line up with the
     * three slot tabs.
     */
    private var flashSaleAllDataList: ArrayList<ZenriLixFlashSaleBean> = arrayListOf()

    /**
     * Items of the selected slot only, and the backing list of flashSaleAdapter.
     */
    private var flashSaleCommodityDataList: ArrayList<ZenriLixCommodityListBean> = arrayListOf()

    private var flashSaleAdapter: ZenriLixFlashSaleCommodityHorizontalAdapter? = null

    /**
     * Backing list of mAdapter; pages are appended to it and it is emptied only by a refresh.
     */
    var commodityDataList: ArrayList<ZenriLixCommodityListBean> = arrayListOf()

    private var mAdapter: ZenriLixCommodityAdapter? = null

    /**
     * Last page requested: reset to 1 on refresh, incremented on load-more and stepped back after
     * a failed result.
     */
    var pageIndex = 1

    /**
     * Direction flag for header one, true meaning the up arrow; the click handler flips it before
     * setChoiceState reads it. The next two flags do the same for headers two and three.
     */
    private var getIsUpOne = false

    private var getIsUpTwo = false

    private var getIsUpThree = false

    private var canLoadMore = true

    /**
     * Sort code sent with each list request. setChoiceState sets it from the active header and its
     * direction; the starting "0" matches header one pointing down.
     */
    var getOrderType: String = "0"

    override fun initView() {
        showViews(searchImageView)
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            // With the back button hidden the tap does nothing, so an embedded fragment cannot
            // close its host.
            if (getShowBack == "show") {
                mBaseActivity().finish()
            }
        }

        rightRootLayout?.setOnClickListener {
            ZenriLixSearchActivity.startActivity(mBaseActivity())
        }

        // The three slot tabs choose which slot's items fill the flash-sale list.
        limitLayoutOne?.setOnClickListener {
            setLimitData(0)
        }

        limitLayoutTwo?.setOnClickListener {
            setLimitData(1)
        }

        limitLayoutThree?.setOnClickListener {
            setLimitData(2)
        }

        choiceLayoutOne?.setOnClickListener {
            // Each header flips its own flag before it is applied, so a second tap on the same
            // header reverses the order. Because flags start false, the first tap on header two
            // already selects up, giving code "5".
            getIsUpOne = !getIsUpOne
            setChoiceState(0)
        }

        choiceLayoutTwo?.setOnClickListener {
            getIsUpTwo = !getIsUpTwo
            setChoiceState(1)
        }

        choiceLayoutThree?.setOnClickListener {
            getIsUpThree = !getIsUpThree
            setChoiceState(2)
        }

        //AppBarLayout滚动事件
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = Math.abs(verticalOffset)
            //当完全折叠的时候，AppBarLayout的verticalOffset刚好是负向最大值
            //所以当verticalOffset等于负向最大值的时候，就是完全折叠
            if (totalScrollRange == appBarLayout.totalScrollRange) {
                //折叠，显示图片
                showViews(backTopImage)
            } else {
                //未折叠，隐藏图片
                goneViews(backTopImage)
            }
        })

        //返回顶部
        backTopImage?.setOnClickListener {
            scrollToTop()
        }

    }

    override fun initData() {
        if (getShowBack == "show") {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(backLayout)
        } else {
            goneViews(backLayout)
        }
        centerTextView?.text = getTitle
        // Sets the initial header styling and getOrderType to "0" before any list request is
        // built.
        setChoiceState(0)
        // Observers are tied to this fragment's lifecycle, so results are delivered only while it
        // is active.
        initViewModel()
        initBtnAdapter()
        initFlashSaleAdapter()
        initAdapter()
        initRefresh()
    }

    private fun initAdapter() {
        recyclerView?.initRecyclerView(mBaseActivity(), spanCount = 2)
        // The adapter holds commodityDataList itself, so a click position indexes that same list.
        mAdapter = ZenriLixCommodityAdapter(commodityDataList)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            ZenriLixDetailsActivity.startActivity(mBaseActivity(), null, null, commodityDataList[position].id)
        }

    }

    private fun initRefresh() {
        refreshLayout?.initSmartRefreshLayout(
            false,
            onRefresh = {
                UserInfoHelper.requestUserInfo(mBaseActivity()) { _, _, _ ->
                    telroZoViewModel?.requestMainConfig(mBaseActivity(), false)
                    zenriLixViewModel?.requestGetBanner(mBaseActivity())
                    zenriLixViewModel?.requestCategory(mBaseActivity())
                    zenriLixViewModel?.requestGetProductOfOne(mBaseActivity())
                    zenriLixViewModel?.requestGetProductOfTwo(mBaseActivity())
                    zenriLixViewModel?.requestFlashSale(mBaseActivity())
                    // A refresh restarts paging: page 1, the list is emptied on screen at once,
                    // and then the first page is requested with the current filters and sort code.
                    pageIndex = 1
                    commodityDataList.clear()
                    mAdapter?.notifyDataSetChanged()
                    zenriLixViewModel?.requestCommodityList(mBaseActivity(), getLikeName, getClassId, getOrderType, pageIndex.toString())
                }
            },
            onLoadMore = {
                if (canLoadMore) {
                    // canLoadMore blocks a second load-more until the current one returns. It is
                    // set back to true on every result, success or error.
                    pageIndex++
                    canLoadMore = false
                    zenriLixViewModel?.requestCommodityList(mBaseActivity(), getLikeName, getClassId, getOrderType, pageIndex.toString())
                }
            }
        )
    }

    private fun initViewModel() {

        //获取公共配置
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        // Success is errcode 1 or 200; any other code, or a null result, shows errmsg as a toast.
        telroZoViewModel?.requestMainConfigResult()?.observe(this) { result ->
            when {
                result?.errcode == 1 || result?.errcode == 200 -> if (result.data != null) {
                    // Both background images come from the first entry of zxtp_btn.btn, so that
                    // list must hold at least one element or indexing throws.
                    val mainConfigBean = result.data as MainConfigBean
                    ZenriLixJinRiShangXinHelper.setBg(
                        mBaseActivity(),
                        bannerCommodityLayoutOne,
                        mainConfigBean.btn.zxtp_btn.btn[0].event_params.dhsc_firstpicture_img
                    )
                    ZenriLixJinRiBaoKuanHelper.setBg(
                        mBaseActivity(),
                        bannerCommodityLayoutTwo,
                        mainConfigBean.btn.zxtp_btn.btn[0].event_params.dhsc_secondpicture_img
                    )
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        }

        // Both view models use this fragment as owner, so they live exactly as long as it does.
        zenriLixViewModel = ViewModelProvider(this).get(ZenriLixViewModel::class.java)
        zenriLixViewModel?.requestGetBannerResult()?.observe(this) { result ->
            when {
                // Success here is code 1 or 200; an empty array leaves the banner as it was.
                result?.code == 1 || result?.code == 200 -> if (result.data != null) {
                    val mArray = result.data as ArrayList<ZenriLixGetBannerBean>
                    if (mArray.isNotEmpty()) {
                        HeightHelper.setHeightInLinearLayout(topBannerView, 50, 17)
                        bannerDataList.clear()
                        bannerDataList.addAll(mArray)

                        (topBannerView as Banner<ZenriLixGetBannerBean, BannerImageAdapter<ZenriLixGetBannerBean>>).apply {
                            addBannerLifecycleObserver(mBaseActivity())
                            setIndicator(CircleIndicator(mBaseActivity()))
                            setAdapter(object : BannerImageAdapter<ZenriLixGetBannerBean>(bannerDataList) {
                                override fun onBindView(
                                    holder: BannerImageHolder,
                                    data: ZenriLixGetBannerBean,
                                    position: Int,
                                    size: Int
                                ) {
                                    // Each page loads data.img with Glide and opens data.url in a
                                    // web view when tapped.
                                    Glide.with(mBaseActivity())
                                        .load(data.img)
                                        .into(holder.imageView)
                                    holder.imageView?.setOnClickListener {
                                        IntentHelper.openWebView(mBaseActivity(), data.url)
                                    }
                                }
                            })
                        }
                    }
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }

        zenriLixViewModel?.requestCategoryResult()?.observe(this) { result ->
            when {
                result?.code == 1 || result?.code == 200 -> if (result.data != null) {
                    // The buttons are rebuilt collapsed: 14 categories give the first 9 plus a
                    // "全部分类" button, while 10 or fewer are shown as they are.
                    val mArray = result.data as ArrayList<ZenriLixCategoryBean>
                    if (mArray.isNotEmpty()) {
                        btnAllDataList.clear()
                        btnAllDataList.addAll(mArray)
                        btnDataList.clear()
                        if (btnAllDataList.isNotEmpty()) {
                            btnDataList.addAll(getClassData(btnAllDataList, false))
                            btnAdapter?.notifyDataSetChanged()
                        }
                    }
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }

        zenriLixViewModel?.requestGetProductOfOneResult()?.observe(this) { result ->
            when {
                result?.code == 1 || result?.code == 200 -> if (result.data != null) {
                    // A new list of item is shared by the "more" button and the carousel; the
                    // listener is replaced on each result, so it opens the latest items together
                    // with columnone.
                    val dataBean = result.data as ZenriLixRecommendCommodityDataBean
                    val mArray = arrayListOf<ZenriLixCommodityListBean>().apply {
                        addAll(dataBean.item)
                    }
                    commodityBannerMoreOne?.setOnClickListener {
                        ZenriLixRecommendActivity.startActivity(mBaseActivity(), null, dataBean.columnone, mArray)
                    }
                    //推荐数据
                    ZenriLixRecommendCommodityHelper.setData(
                        mBaseActivity(),
                        commodityBannerViewOne,
                        commodityBannerIndicatorOne,
                        mArray
                    )
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }

        // Mirrors the block above for the second carousel, using columntwo and the second set of
        // views.
        zenriLixViewModel?.requestGetProductOfTwoResult()?.observe(this) { result ->
            when {
                result?.code == 1 || result?.code == 200 -> if (result.data != null) {
                    val dataBean = result.data as ZenriLixRecommendCommodityDataBean
                    val mArray = arrayListOf<ZenriLixCommodityListBean>().apply {
                        addAll(dataBean.item)
                    }
                    commodityBannerMoreTwo?.setOnClickListener {
                        ZenriLixRecommendActivity.startActivity(mBaseActivity(), null, dataBean.columntwo, mArray)
                    }
                    //推荐数据
                    ZenriLixRecommendCommodityHelper.setData(
                        mBaseActivity(),
                        commodityBannerViewTwo,
                        commodityBannerIndicatorTwo,
                        mArray
                    )
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }

        zenriLixViewModel?.requestFlashSaleResult()?.observe(this) { result ->
            when {
                result?.code == 1 || result?.code == 200 -> if (result.data != null) {
                    val mArray = result.data as ArrayList<ZenriLixFlashSaleBean>
                    // commodityList gathers the items of every slot for the full flash-sale
                    // screen, while the horizontal list shows one slot at a time.
                    val commodityList = arrayListOf<ZenriLixCommodityListBean>()
                    commodityList.clear()
                    flashSaleAllDataList.clear()
                    flashSaleAllDataList.addAll(mArray)
                    if (flashSaleAllDataList.isNotEmpty()) {
                        for (i in 0..flashSaleAllDataList.size - 1) {
                            commodityList.addAll(flashSaleAllDataList[i].list)
                            // Slot 0 labels and selects the first tab, slot 1 labels the second,
                            // and every later slot writes the third label, so with four slots it
                            // shows the time of index 3. Each label is the hour plus ":00".
                            when (i) {
                                0 -> {
                                    limitTimeOne?.text = "${flashSaleAllDataList[i].time}:00"
                                    setLimitData(0)
                                }
                                1 -> limitTimeTwo?.text = "${flashSaleAllDataList[i].time}:00"
                                else -> limitTimeThree?.text = "${flashSaleAllDataList[i].time}:00"
                            }
                        }
                        //开始倒计时
                        countdownView?.start(getCountDownNum())
                    }
                    //全部限时抢购按钮
                    flashSaleMore?.setOnClickListener {
                        // The click listener captures this result's commodityList, so a later
                        // result replaces both the listener and the list it sends.
                        ZenriLixFlashSaleActivity.startActivity(mBaseActivity(), null, null, commodityList)
                    }
                }
                else -> ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }

        zenriLixViewModel?.requestCommodityListResult()?.observe(this) { result ->
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            canLoadMore = true
            when {
                result?.code == 1 || result?.code == 200 -> if (result.data != null) {
                    val dataBean = result.data as ZenriLixCommodityListDataBean
                    // Pages are appended; an empty page adds nothing and pageIndex stays advanced.
                    if (dataBean.data.isNotEmpty()) {
                        commodityDataList.addAll(dataBean.data)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
                else -> {
                    // A failed page is undone so the next load-more asks for it again: a failure
                    // on page 3 sets pageIndex back to 2, and the next scroll requests 3. Page 1
                    // is never taken below 1.
                    if (pageIndex > 1) pageIndex--
                    ToastHelper.shortToast(mBaseActivity(), result?.msg)
                }
            }
        }

    }

    private fun initBtnAdapter() {
        // Five-column grid; focus is turned off on the returned view.
        btnRecyclerView?.initRecyclerView(mBaseActivity(), spanCount = 5)?.isFocusable = false
        btnAdapter = ZenriLixBtnAdapter(btnDataList)
        btnRecyclerView?.adapter = btnAdapter
        // Two synthetic names toggle expansion; any other button opens the commodity list for that
        // category's name and id.
        btnAdapter?.setOnItemClickListener { adapter, view, position ->
            when (btnDataList[position].name) {
                "全部分类" -> {
                    // getClassData clears btnDataList itself, so this addAll replaces the buttons
                    // instead of appending to them.
                    btnDataList.addAll(getClassData(btnAllDataList, true))
                    btnAdapter?.notifyDataSetChanged()
                }
                "收起分类" -> {
                    btnDataList.addAll(getClassData(btnAllDataList, false))
                    btnAdapter?.notifyDataSetChanged()
                }
                else -> ZenriLixCommodityListActivity.startActivity(
                    mBaseActivity(),
                    null,
                    btnDataList[position].name,
                    btnDataList[position].id
                )
            }
        }
    }

    private fun initFlashSaleAdapter() {
        //限时抢购
        flashSaleCommodityRecyclerView?.initRecyclerView(mBaseActivity(), spanCount = 1)?.isFocusable = false
        flashSaleAdapter = ZenriLixFlashSaleCommodityHorizontalAdapter(flashSaleCommodityDataList)
        flashSaleCommodityRecyclerView?.adapter = flashSaleAdapter
        flashSaleAdapter?.setOnItemClickListener { adapter, view, position ->
            ZenriLixDetailsActivity.startActivity(mBaseActivity(), null, null, flashSaleCommodityDataList[position].id)
        }
    }

    /**
     * Highlights one header, sets the arrow icons and maps header plus direction to getOrderType:
     * header 0 gives "1" up or "0" down, header 1 "5" or "4", and any other value "3" or "2". The
     * other headers' arrows go neutral but keep their flags.
     */
    private fun setChoiceState(position: Int) {
        when (position) {
            0 -> {
                choiceTitleOne?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                choiceTitleTwo?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleThree?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                if (getIsUpOne) {
                    imageViewOne?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getOrderType = "1"
                } else {
                    imageViewOne?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getOrderType = "0"
                }
                imageViewTwo?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
            }
            1 -> {
                choiceTitleOne?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleTwo?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                choiceTitleThree?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                imageViewOne?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                if (getIsUpTwo) {
                    imageViewTwo?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getOrderType = "5"
                } else {
                    imageViewTwo?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getOrderType = "4"
                }
                imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
            }
            else -> {
                choiceTitleOne?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleTwo?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                choiceTitleThree?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
                if (getIsUpThree) {
                    imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_up)
                    getOrderType = "3"
                } else {
                    imageViewThree?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_down)
                    getOrderType = "2"
                }
                imageViewOne?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
                imageViewTwo?.setBackgroundResource(R.mipmap.tao_shop_choice_checked_normal)
            }
        }
        // autoRefresh runs the refresh path, which resets paging and requests the list with the
        // new sort code.
        refreshLayout?.autoRefresh()
    }

    /**
     * With more than 10 categories, collapsed keeps indices 0 to 8 (nine items) plus "全部分类", and
     * expanded keeps all of them plus "收起分类". Ten or fewer come back unchanged whatever isAll is,
     * and an empty list gives an empty result. Callers rely on the clearing of btnDataList done
     * here.
     */
    private fun getClassData(list: List<ZenriLixCategoryBean>, isAll: Boolean): List<ZenriLixCategoryBean> {
        btnDataList.clear()
        val mArray = arrayListOf<ZenriLixCategoryBean>()
        mArray.clear()
        LogHelper.i("data===", "===list.size===${list.size}")
        if (list.isNotEmpty()) {
            LogHelper.i("data===", "===isAll===${isAll}")
            if (list.size > 10) {
                if (isAll) {
                    mArray.addAll(list)
                    mArray.add(ZenriLixCategoryBean(name = "收起分类"))
                } else {
                    for (i in 0..list.size - 1) {
                        if (i <= 8) {
                            mArray.add(list[i])
                        }
                    }
                    mArray.add(ZenriLixCategoryBean(name = "全部分类"))
                }
            } else {
                mArray.addAll(list)
            }
        }
        return mArray
    }

    /**
     * Milliseconds until tomorrow at the hour of the third slot, or of the last slot when there
     * are fewer than three. With slots at 10, 14 and 20 and the clock at 15:30, the target is
     * tomorrow 20:00:00.000, giving 28.5 h, which is 102,600,000 ms. The list must be non-empty
     * and the time must parse as an integer, or toInt throws.
     */
    private fun getCountDownNum(): Long {
        val mCalendar = Calendar.getInstance()
        mCalendar.add(Calendar.DAY_OF_YEAR, 1)  //明天
        mCalendar[Calendar.HOUR_OF_DAY] = flashSaleAllDataList[minOf(2, flashSaleAllDataList.lastIndex)].time.toInt()   //小时（24小时制）
        mCalendar[Calendar.SECOND] = 0     //秒
        mCalendar[Calendar.MINUTE] = 0    //分
        mCalendar[Calendar.MILLISECOND] = 0    //毫秒
        val currentTimestamp = System.currentTimeMillis()
        val futureTimestamp = mCalendar.getTimeInMillis()
        return futureTimestamp - currentTimestamp    //计算差值
    }

    /**
     * The tab is styled first; a tab beyond the loaded slots then leaves the current items in
     * place.
     */
    private fun setLimitData(position: Int) {
        //改变点击条目样式数据
        setLimitStatus(position)
        if (flashSaleAllDataList.isNotEmpty() && flashSaleAllDataList.size > position) {
            flashSaleCommodityDataList.clear()
            flashSaleCommodityDataList.addAll(flashSaleAllDataList[position].list)
            flashSaleAdapter?.notifyDataSetChanged()
        }
    }

    private fun setLimitStatus(position: Int) {
        if (position == 0) {
            limitTitleOne?.setBackgroundResource(R.drawable.limit_title_bg_checked)
        }
    }

    ///回到顶部
    private fun scrollToTop() {
        //设置AppBarLayout完全展开  offset的值是负数
        val p = appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
        // Setting the behavior's offset to 0 expands the app bar fully; other behavior types are
        // left alone.
        val behavior = p.behavior
        if (behavior is AppBarLayout.Behavior) {
            behavior.topAndBottomOffset = 0
        }
        //RecyclerView滚动到顶部
        recyclerView.scrollToPosition(0)
    }

    override fun getLayout(): Int = R.layout.activity_exchange_shop

    companion object {
        /**
         * The defaults match the lazy fallbacks, so a fragment with no arguments and one built
         * here with defaults behave the same.
         */
        fun newInstance(showBack: String = "hide", title: String = "兑换中心"): ZenriLixRootFragment {
            val mZenriLixRootFragment = ZenriLixRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            mZenriLixRootFragment.arguments = bundle
            return mZenriLixRootFragment
        }
    }

}
