/*
 * Hosts the main screen: a bottom tab bar in a RecyclerView drives a ViewPager2 of fragments that
 * cannot be swiped, and both are built from a menu configuration fetched at startup. initData sets
 * the title colour, attaches the tab adapter, registers the two ViewModel observers and only then
 * fires the config and pop requests. When the config arrives, the menu is sorted, each entry
 * yields a fragment and a click-event key, and the pager and the selected tab are rebuilt.
 * bottomTabDataList, fragmentDataList and clickEventDataList share positions, and
 * getCurrentPosition indexes all three.
 */
package com.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.base.activity.BaseActivity
import com.base.adapter.FragmentViewPagerAdapter
import com.base.utils.PreferenceHelper
import com.base.utils.StringHelper
import com.ixbevan.initRecyclerView
import com.jaeger.library.StatusBarUtil
import com.login.utils.TokenRefreshHelper
import com.main.adapter.BottomTabAdapter
import com.main.bean.MainConfigBean
import com.main.bean.MenuBean
import com.main.bean.MenuSortBean
import com.main.bean.PopBean
import com.main.utils.MainTabViewHelper
import com.main.utils.PopDialogHelper
import com.utils.ColorHelper
import com.utils.IntentHelper
import com.utils.ToastHelper
import com.utils.UrlHelper
import com.utils.WeChatHelper
import com.dorreria.NtsViewModel
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

class MainActivity : BaseActivity() {

    /**
     * 类变量
     */
    private var telroZoViewModel: TelroZoViewModel? = null
    /**
     * Supplies the pop-up result; it stays null until initViewModel runs.
     */
    private var ntsViewModel: NtsViewModel? = null
    /**
     * Reads bottomTabDataList directly, so list changes show only after notifyDataSetChanged.
     */
    private var mAdapter: BottomTabAdapter? = null
    /**
     * Index of the selected tab; it survives config reloads and is reused when the config is
     * rebuilt if it is still in range.
     */
    private var getCurrentPosition = 0

    /**
     * 可变变量
     */
    var fragmentDataList: ArrayList<Fragment> = ArrayList()
    /**
     * Entry i is the click-event key for the fragment at position i; setTopColor and
     * setCurrentTopColor read it to choose colours.
     */
    var clickEventDataList: ArrayList<String> = ArrayList()
    /**
     * Sorted menu entries whose positions match the pager pages; isChecked marks the selected one.
     */
    private var bottomTabDataList: ArrayList<MenuBean> = ArrayList()

    /**
     * Publishes this instance through the companion's mActivity; each new instance overwrites it.
     */
    override fun initView() {
        mActivity = this
    }

    override fun initData() {
        /**
         * 设置状态栏 + 标题栏颜色
         */
        setTitleLayoutColor(mBaseActivity() as AppCompatActivity, ColorHelper.getColor(mBaseActivity() as Context, R.color.main_color))

        /**
         * 初始化 Adapter
         */
        initAdapter()
        // Must run before the two requests below, because until it does both ViewModel fields are
        // null and the safe calls would silently skip the requests.
        initViewModel()

        /**
         * 加载数据
         */
        telroZoViewModel?.requestMainConfig(mBaseActivity() as Context)
        // The reply is handled by the observer from initViewModel, where a code of 1 with data
        // opens the pop-up dialog.
        ntsViewModel?.requestPop(mBaseActivity() as Context, PreferenceHelper.getInstance(mBaseActivity() as Context).token, false)

        /**
         * token 刷新
         */
        TokenRefreshHelper.tokenRefresh(mBaseActivity() as Context) { _, _, _ -> }
    }

    /**
     * No listeners are set here; tab clicks are wired in initAdapter.
     */
    override fun setListener() {

    }

    /**
     * init ViewPager
     */
    private fun initViewPager() {
        /**
         * 设置适配器
         */
        findViewById<ViewPager2>(R.id.viewPager)?.adapter = FragmentViewPagerAdapter(this, fragmentDataList)

        /**
         * 设置禁止左右滑动
         */
        findViewById<ViewPager2>(R.id.viewPager)?.isUserInputEnabled = false

        /**
         * 监听页面发生的改变
         */
        findViewById<ViewPager2>(R.id.viewPager)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})

        /**
         * init RecyclerView
         */
        findViewById<RecyclerView>(R.id.tabRecyclerView)?.initRecyclerView(mBaseActivity() as Context, spanCount = bottomTabDataList.size)
    }

    /**
     * init Adapter
     */
    private fun initAdapter() {
        /**
         * 创建 Adapter 并将数据源传递给 Adapter
         */
        mAdapter = BottomTabAdapter(bottomTabDataList)

        /**
         * 设置适配器
         */
        findViewById<RecyclerView>(R.id.tabRecyclerView)?.adapter = mAdapter

        /**
         * 添加 item 点击事件监听
         */
        mAdapter?.setOnItemClickListener { _, _, position ->
            when (bottomTabDataList[position].click_event) {
                "mobile_url" -> {
                    // Opens the entry's webview_url in the in-app web view; the "appid_mobile_url"
                    // and "365tq_url" branches make the same call.
                    IntentHelper.openWebView(mBaseActivity() as Context, bottomTabDataList[position].event_params.webview_url, "")
                }
                "weburl" -> {
                    // Hands weburl to openSystemWebView instead of the in-app web view.
                    IntentHelper.openSystemWebView(mBaseActivity() as Context, bottomTabDataList[position].event_params.weburl)
                }
                "center_chongzhizhongxin_url" -> {
                    // The URL comes from UrlHelper, not from the menu entry, so event_params is
                    // not read here.
                    IntentHelper.openWebView(mBaseActivity() as Context, UrlHelper.getBalanceRechargeUrl(mBaseActivity() as Context))
                }
                "home_xiaochengxu" -> {
                    // Passes the app ID from resources together with the entry's xcx_appid and
                    // xcx_route.
                    WeChatHelper.openWeChatApplets(mBaseActivity() as Context, getString(R.string.weChatAppId), bottomTabDataList[position].event_params.xcx_appid,
                        bottomTabDataList[position].event_params.xcx_route)
                }
                "gzh_url" -> {

                }
                "appid_mobile_url" -> {
                    IntentHelper.openWebView(mBaseActivity() as Context, bottomTabDataList[position].event_params.webview_url, "")
                }
                "365tq_url" -> {
                    IntentHelper.openWebView(mBaseActivity() as Context, bottomTabDataList[position].event_params.webview_url, "")
                }
                "center_ruanjiangengxin" -> {

                }
                else -> {
                    // Only keys not listed above switch pages, so a tab with an external event
                    // never becomes the selected page.
                    setCurrentItem(position, false)
                }
            }
        }
    }

    /**
     * [设置底部 tab]
     * @param item Int
     * @param smoothScroll Boolean
     */
    fun setCurrentItem(item: Int, smoothScroll: Boolean = false) {
        // Stored first so that setCurrentTopColor below and later setTopColor calls read the new
        // position.
        getCurrentPosition = item

        /**
         * 底部 tab 滚动到当前位置
         */
        findViewById<RecyclerView>(R.id.tabRecyclerView)?.scrollToPosition(item)

        /**
         * 设置 ViewPager 的展示页面和效果
         */
        findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(item, smoothScroll)

        // Checks exactly the chosen index and clears the rest; with item 2 of 4 tabs the flags
        // become false, false, true, false, and an out-of-range item leaves none checked.
        for (index in 0..bottomTabDataList.size - 1) {
            bottomTabDataList[index].let {
                bottomTabDataList[index].isChecked = index == item
            }
        }

        /**
         * 通知 Adapter 发生改变
         */
        mAdapter?.notifyDataSetChanged()

        /**
         * 设置顶部栏目的颜色
         */
        setCurrentTopColor(getCurrentPosition)
    }

    /**
     * [init ViewModel]
     */
    private fun initViewModel() {
        // ViewModelProvider(this) scopes the ViewModel to this activity, so the same instance
        // survives configuration changes.
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        telroZoViewModel?.requestMainConfigResult()?.observe(this) {
            // Treats errcode 1 or 200 as success; any other code, or a null result, shows errmsg,
            // or nothing, as a toast.
            if ((null != it && 1 == it?.errcode) ||
                (null != it && 200 == it?.errcode)) {
                if (it?.data != null) {
                    /**
                     * 先去除全部数据，容错
                     */
                    bottomTabDataList.clear()
                    // Clearing all three lists together keeps their positions aligned when a
                    // config arrives a second time.
                    fragmentDataList.clear()
                    clickEventDataList.clear()
                    val mData = it?.data as MainConfigBean
                    if (mData.menu.isNotEmpty()) {
                        bottomTabDataList.addAll(mData.menu)
                        // Sorting before the fragments are built makes the tabs, pages and click
                        // keys all follow the MenuSortBean order rather than the server order.
                        bottomTabDataList.sortWith(MenuSortBean())
                        for (i in 0..(bottomTabDataList.size - 1)) {
                            // Each callback appends a fragment and its key together, so the two
                            // lists grow in step.
                            MainTabViewHelper.getMainTabView(mBaseActivity() as Activity, bottomTabDataList[i]) { fragment, clickEvent ->
                                fragmentDataList.add(fragment)
                                clickEventDataList.add(clickEvent)
                            }
                        }
                    }
                    // Builds a fresh pager adapter over the rebuilt fragment list and takes the
                    // tab bar's span count from the sorted tab count; this runs even when the menu
                    // is empty.
                    initViewPager()
                    // Falls back to the first tab when the last selected position no longer exists.
                    setCurrentItem(if (getCurrentPosition < clickEventDataList.size) getCurrentPosition else 0)
                    // Only the first zxtp_btn entry is read, and its event_params texts and images
                    // are stored through StringHelper.
                    if (mData.btn.zxtp_btn.btn.isNotEmpty()) {
                        StringHelper.setCouponName(mBaseActivity() as Context, mData.btn.zxtp_btn.btn[0].event_params.tk_lingquan)
                        StringHelper.setCouponStringOne(mBaseActivity() as Context, "\u8bf7\u786e\u8ba4\u662f\u5426\u8981\u8d2d\u4e70\u6b64\u5546\u54c1")
                        StringHelper.setCouponStringTwo(mBaseActivity() as Context, mData.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren1)
                        StringHelper.setCouponStringThree(mBaseActivity() as Context, mData.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren2)
                        StringHelper.setYourLikeImage(mBaseActivity() as Context, mData.btn.zxtp_btn.btn[0].event_params.tk_chainixihuan_img)
                        StringHelper.setGoodCommodityRecommend(mBaseActivity() as Context, mData.btn.zxtp_btn.btn[0].event_params.tk_haohuotuijian_img)
                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity() as Context, if ((null != it)) it?.errmsg else null)
            }
        }

        ntsViewModel = ViewModelProvider(this).get(NtsViewModel::class.java)
        ntsViewModel?.requestPopResult()?.observe(this) {
            // Only code 1 counts as success here, unlike the config check, which also accepts 200.
            if (1 == it?.code) {
                if (it?.data != null) {
                    val mData = it?.data as PopBean
                    // A successful reply without data shows nothing.
                    PopDialogHelper.popDialog(mBaseActivity() as Context, mData)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity() as Context, if ((null != it)) it?.msg else null)
            }
        }
    }

    /**
     * [设置状态栏颜色]
     */
    fun setTopColor(color: String) {
        // Applies the colour only while the selected tab's key is "home_taobao", the one case
        // setCurrentTopColor leaves untouched; Color.parseColor needs a form such as "#RRGGBB" and
        // throws IllegalArgumentException otherwise.
        if ("home_taobao" == clickEventDataList[getCurrentPosition]) {
            StatusBarUtil.setColor(this, Color.parseColor(color), 0)
        }
    }

    /**
     * [设置顶部颜色选中状态]
     * @param position Int
     */
    private fun setCurrentTopColor(position: Int) {
        // getOrNull sends an out-of-range position to the else branch, which applies the default
        // main colour.
        when (clickEventDataList.getOrNull(position)) {
            "goldshop",
            "my_center" -> {
                setTitleLayoutColor(
                    mBaseActivity() as AppCompatActivity, Color.parseColor("#F53853")
                )
            }
            "home_douhuo",
            "home_ssphb",
            "supershop" -> {
                setTitleLayoutColor(
                    mBaseActivity() as AppCompatActivity, ColorHelper.getColor(
                        mBaseActivity() as Context, R.color.main_color
                    )
                )
            }
            "home_taobao" -> {

            }
            else -> {
                setTitleLayoutColor(mBaseActivity() as AppCompatActivity, ColorHelper.getColor(mBaseActivity() as Context, R.color.main_color))
            }
        }
    }

    /**
     * mActivity is lateinit, so reading it before any instance runs initView throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        /**
         * 当前实例
         */
        lateinit var mActivity: MainActivity

        fun startActivity(context: Context?) {
            // A null context starts nothing.
            if (context == null) return
            val intent = Intent(context, MainActivity::class.java)
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity in the task to the
            // top instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context?.startActivity(intent)
        }
    }

    /**
     * BaseActivity inflates this layout, which must contain the viewPager and tabRecyclerView ids
     * looked up above.
     */
    override fun getLayoutResource(): Int = R.layout.activity_main
}
