/*
 * Home page fragment with category tabs on top: tab 0, 精选, shows a scrollable set of sections, and
 * each other tab shows a category list. initData registers observers on three view models, then
 * requests the main config and the categories. The config's home switches decide, through helper
 * objects, which sections appear, and a shown section sends its own data request; each result
 * observer then fills that section's views. The category result rebuilds parallel title and
 * fragment lists for the tab pager, and showPage swaps between the sections and the pager.
 */
package com.telrozo.fragment

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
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
import com.dorreria.TelroZoViewModel
import com.garmerix.bean.GarmeRixCommodityListBean
import com.garmerix.viewmodel.GarmeRixViewModel
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.showViews
import com.main.activity.MainActivity
import com.main.bean.MainConfigBean
import com.obralor.ParamsHelper
import com.stx.xmarqueeview.XMarqueeView
import com.telrozo.bean.BrandCommodityDataBean
import com.telrozo.bean.CategoryBean
import com.telrozo.bean.FlashSaleBean
import com.telrozo.bean.JinRIZhiDeMaiBean
import com.telrozo.bean.JinRiShouTuiBean
import com.telrozo.bean.TelroZoLedBean
import com.telrozo.bean.XiaRiFangShaiBean
import com.telrozo.utils.TelroZoBrandSaleHelper
import com.telrozo.utils.TelroZoBtnGroupHelper
import com.telrozo.utils.TelroZoFlashSaleHelper
import com.telrozo.utils.TelroZoGarmeRixHelper
import com.telrozo.utils.TelroZoJinRiZhiDeMaiHelper
import com.telrozo.utils.TelroZoLedDataHelper
import com.telrozo.utils.TelroZoTopBannerDataHelper
import com.telrozo.utils.TelroZoTopBannerOneHelper
import com.telrozo.utils.TelroZoTopBannerTwoHelper
import com.telrozo.utils.TelroZoXiaRiFangShaiHelper
import com.telrozo.utils.TelroZoXinPinShouTuiHelper
import com.telrozo.viewmodel.BrandViewModel
import com.utils.ToastHelper
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 淘宝首页(home_taobao)：顶部分类标签，"精选"为按 tk/index/index 的开关拼出的各栏目，其余标签为各分类商品列表
 */
class TelroZoRootFragment : BaseFragment() {

    private var telroZoViewModel: TelroZoViewModel? = null
    private var brandViewModel: BrandViewModel? = null
    private var garmeRixViewModel: GarmeRixViewModel? = null
    private val titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    private val fragmentsList = ArrayList<Fragment>()

    override fun getLayout(): Int = R.layout.fragment_tao_shop_root

    override fun initView() {}

    override fun setListener() {}

    override fun initData() {
        initViewModel()
        // Both requests go out after the observers exist. The config result lays out the 精选
        // sections and the category result builds the tabs, independently of each other.
        telroZoViewModel?.requestMainConfig(mBaseActivity())
        telroZoViewModel?.requestCategory(mBaseActivity(), false)
    }

    /**
     * Builds a fresh first-page parameter string, with p = 1, for each section request that calls
     * it.
     */
    private fun pageParams(): String {
        val params = HashMap<String, Any>()
        params["p"] = 1
        return ParamsHelper.getParams(params)
    }

    /**
     * 顶部轮播切换时的颜色：标签栏、轮播背景和状态栏
     */
    private fun setTopColor(color: String) {
        // color must be a string that Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException; the status bar is recolored only when the host is
        // MainActivity.
        view?.findViewById<LinearLayout>(R.id.topLayout)?.setBackgroundColor(Color.parseColor(color))
        view?.findViewById<FrameLayout>(R.id.topBannerFrameLayout)?.setBackgroundColor(Color.parseColor(color))
        (mBaseActivity() as? MainActivity)?.setTopColor(color)
    }

    /**
     * 第 0 个标签("精选")显示首页栏目，其余显示分类列表
     */
    private fun showPage(position: Int) {
        // Tab 0 holds only an EmptyFragment in the pager, so the home sections in nestedScrollView
        // are shown instead. Any other tab hides those sections and shows the pager.
        if (position == 0) {
            showViews(view?.findViewById<View>(R.id.nestedScrollView))
            goneViews(view?.findViewById<View>(R.id.categoryViewPager))
        } else {
            goneViews(view?.findViewById<View>(R.id.nestedScrollView))
            showViews(view?.findViewById<View>(R.id.categoryViewPager))
        }
    }

    private fun initTabLayout(categoryList: List<CategoryBean>) {
        titleDataList.clear()
        fragmentsList.clear()
        titleDataList.add(CommonTabLayoutTitleBean().apply {
            id = "0"
            titleName = "精选"
        })
        // This placeholder at index 0 keeps fragmentsList aligned with titleDataList: for example,
        // two categories give three tabs (精选 plus both categories) and three fragments.
        fragmentsList.add(EmptyFragment())
        for (category in categoryList) {
            titleDataList.add(CommonTabLayoutTitleBean().apply {
                id = category.id
                titleName = category.name
            })
            fragmentsList.add(TelroZoOtherFragment.newInstance(category))
        }
        // Returns without binding if the pager is absent, after both lists have already been
        // rebuilt.
        val viewPager = view?.findViewById<ViewPager>(R.id.categoryViewPager) ?: return
        val magicIndicator = view?.findViewById<MagicIndicator>(R.id.categoryMagicIndicator)
        val adapter = CommonTabLayoutAdapter(childFragmentManager, titleDataList, fragmentsList)
        // Both the indicator's tab click and the pager's page change call showPage, so the visible
        // content follows whichever one the user uses.
        magicIndicator?.initMagicIndicator(
            mBaseActivity(), titleDataList, viewPager,
            R.color.white, R.color.white, lineColor = R.color.white
        ) { showPage(it) }
        magicIndicator.bindViewPager(viewPager) { showPage(it) }
        viewPager.initMyViewPager(adapter)
        adapter.notifyDataSetChanged()
    }

    /**
     * 按 config.home 的各开关显示栏目，显示的栏目再请求各自的数据
     */
    private fun setMainConfig(bean: MainConfigBean) {
        // Does nothing once the fragment's view is gone, since every section looks up its views in
        // rootView.
        val rootView = view ?: return
        val home = bean.config.home

        // The top banner reports a color on each slide change, and setTopColor uses it to recolor
        // the tab bar, the banner background and the status bar.
        TelroZoTopBannerDataHelper.setData(
            mBaseActivity(),
            rootView.findViewById(R.id.topBannerView),
            rootView.findViewById(R.id.topBannerFrameLayout),
            home.top_banner,
            bean.banner.top_banner.banner.toMutableList()
        ) { color -> setTopColor(color) }

        TelroZoBtnGroupHelper.isShow(
            mBaseActivity(),
            childFragmentManager,
            rootView.findViewById(R.id.btnGroupMagicIndicator),
            rootView.findViewById(R.id.btnGroupViewPager),
            home.home_btn_show,
            rootView.findViewById(R.id.btnGroupLayout),
            bean.btn
        )

        // The helper reports whether the LED strip is shown. Messages are requested only when it
        // is, and the result observer fills xMarqueeView.
        TelroZoLedDataHelper.isShow(home.home_led_show, rootView.findViewById(R.id.ledLayout)) { isShow ->
            if (isShow) {
                telroZoViewModel?.requestTelroZoLed(mBaseActivity(), pageParams())
            }
        }

        val topBannerOneLayout = rootView.findViewById<LinearLayout>(R.id.topBannerOneLayout)
        // The drawable passed to the callback becomes the background of topBannerOneLayout.
        TelroZoTopBannerOneHelper.setData(
            mBaseActivity(),
            rootView.findViewById(R.id.topBannerOneView),
            topBannerOneLayout,
            home.top_banner1,
            bean.banner.top_banner1.banner.toMutableList()
        ) { drawable -> topBannerOneLayout.background = drawable }

        TelroZoTopBannerTwoHelper.setData(
            mBaseActivity(),
            rootView.findViewById(R.id.topBannerTwoRecyclerView),
            home.top_banner2,
            bean.banner.top_banner2.banner.toMutableList()
        )

        // XinPinShouTui and XiaRiFangShai each get their own switch plus bean.btn.zxtp_btn.btn.
        // When the helper runs the trailing lambda, the matching data request is sent and its
        // observer fills that banner.
        TelroZoXinPinShouTuiHelper.isShow(
            mBaseActivity(),
            home.xinpinshoutui_is_show,
            rootView.findViewById(R.id.xinPinBannerView),
            rootView.findViewById(R.id.xinPinLayout),
            bean.btn.zxtp_btn.btn
        ) {
            telroZoViewModel?.requestJinRiShouTui(mBaseActivity(), pageParams(), false)
        }

        TelroZoXiaRiFangShaiHelper.isShow(
            mBaseActivity(),
            home.xiarifangshai_is_show,
            rootView.findViewById(R.id.fangShaiBannerView),
            rootView.findViewById(R.id.fangShaiLayout),
            bean.btn.zxtp_btn.btn
        ) {
            telroZoViewModel?.requestXiaRiFangShai(mBaseActivity(), pageParams(), false)
        }

        // When the flash sale section is shown, setTitle builds the time tabs. Each hourType
        // chosen sends a new flash sale request with hour_type, and the observer then rebuilds the
        // pager for that slot.
        TelroZoFlashSaleHelper.isShow(rootView.findViewById(R.id.flashSaleLayout), home.xianshikuaiqiang_is_show) {
            TelroZoFlashSaleHelper.setTitle(mBaseActivity(), rootView.findViewById(R.id.flashSaleTitleRecyclerView)) { hourType ->
                val params = HashMap<String, Any>()
                params["hour_type"] = hourType
                telroZoViewModel?.requestFlashSale(mBaseActivity(), ParamsHelper.getParams(params))
            }
        }

        // Today's picks are requested only when the helper reports the section as shown.
        TelroZoJinRiZhiDeMaiHelper.isShow(
            rootView.findViewById(R.id.jinRiLayout),
            rootView.findViewById<TextView>(R.id.jinRiRollTextView),
            home.jinrizhidemai_is_show
        ) { isShow ->
            if (isShow) {
                telroZoViewModel?.requestJinRIZhiDeMai(mBaseActivity(), pageParams(), false)
            }
        }

        // Brand sale data comes from BrandViewModel rather than TelroZoViewModel, and its observer
        // is registered in initViewModel.
        TelroZoBrandSaleHelper.isShow(rootView.findViewById(R.id.brandSaleLayout), home.pinpaitemai_is_show) {
            brandViewModel?.requestCommodityList(mBaseActivity(), pageParams())
        }

        TelroZoGarmeRixHelper.isShow(rootView.findViewById(R.id.garmeRixLayout), home.douquan_is_show) {
            // The fixed values cat_id 0, min_id 1 and back 20 go to GarmeRixViewModel, and its
            // observer builds the pager from the returned list.
            val params = HashMap<String, Any>()
            params["cat_id"] = 0
            params["min_id"] = 1
            params["back"] = 20
            garmeRixViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(params))
        }
    }

    /**
     * All three view models are scoped to this fragment. Every observer here follows one pattern:
     * errcode 1 or 200 is success, any other code or a null result shows errmsg as a toast, and a
     * success with null data changes nothing.
     */
    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        brandViewModel = ViewModelProvider(this).get(BrandViewModel::class.java)
        garmeRixViewModel = ViewModelProvider(this).get(GarmeRixViewModel::class.java)

        telroZoViewModel?.requestMainConfigResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    setMainConfig(it.data as MainConfigBean)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        telroZoViewModel?.requestCategoryResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    // The data is cast unchecked to a list of CategoryBean, and an empty list
                    // still yields the single 精选 tab.
                    initTabLayout(it.data as ArrayList<CategoryBean>)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        telroZoViewModel?.requestTelroZoLedResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val bean = it.data as TelroZoLedBean
                    // An empty message list leaves the marquee unset and not flipping.
                    if (bean.msgs.isNotEmpty()) {
                        val xMarqueeView = view?.findViewById<XMarqueeView>(R.id.xMarqueeView)
                        TelroZoLedDataHelper.initLedAdapter(mBaseActivity(), xMarqueeView, bean.msgs)
                        xMarqueeView?.startFlipping()
                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        telroZoViewModel?.requestJinRiShouTuiResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val bean = it.data as JinRiShouTuiBean
                    // Only the first block's items are shown, and an empty block list leaves the
                    // section as it is.
                    if (bean.block.isNotEmpty()) {
                        TelroZoXinPinShouTuiHelper.setData(
                            mBaseActivity(),
                            view?.findViewById(R.id.xinPinBannerView),
                            view?.findViewById(R.id.xinPinIndicatorRecyclerView),
                            bean.block[0].item
                        )
                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        telroZoViewModel?.requestXiaRiFangShaiResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val bean = it.data as XiaRiFangShaiBean
                    // Unlike 新品首推, here bean.block is a single block whose items go straight to
                    // the helper.
                    TelroZoXiaRiFangShaiHelper.setData(
                        mBaseActivity(),
                        view?.findViewById(R.id.fangShaiBannerView),
                        view?.findViewById(R.id.fangShaiIndicatorRecyclerView),
                        bean.block.item
                    )
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        telroZoViewModel?.requestFlashSaleResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val bean = it.data as FlashSaleBean
                    // Each hour_type response replaces the pager content with its items_list.
                    TelroZoFlashSaleHelper.setView(
                        mBaseActivity(),
                        view?.findViewById(R.id.flashSaleViewPager),
                        view?.findViewById(R.id.flashSaleIndicatorRecyclerView),
                        bean.items_list
                    )
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        telroZoViewModel?.requestJinRIZhiDeMaiResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val bean = it.data as JinRIZhiDeMaiBean
                    // deserve_lists is copied into a new mutable list before it is handed to the
                    // helper.
                    TelroZoJinRiZhiDeMaiHelper.setView(
                        mBaseActivity(),
                        view?.findViewById(R.id.jinRiViewPager),
                        view?.findViewById(R.id.jinRiIndicatorRecyclerView),
                        bean.deserve_lists.toMutableList()
                    )
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        brandViewModel?.requestCommodityListResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val bean = it.data as BrandCommodityDataBean
                    // brand_prefecture feeds the tab indicator, the pager and its dot indicator
                    // together, and the pages use childFragmentManager.
                    TelroZoBrandSaleHelper.setView(
                        mBaseActivity(),
                        childFragmentManager,
                        view?.findViewById(R.id.brandSaleMagicIndicator),
                        view?.findViewById(R.id.brandSaleViewPager),
                        view?.findViewById(R.id.brandSaleIndicatorRecyclerView),
                        bean.brand_prefecture
                    )
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        garmeRixViewModel?.requestCommodityListResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    // The data is cast unchecked to a list of GarmeRixCommodityListBean.
                    TelroZoGarmeRixHelper.setView(
                        mBaseActivity(),
                        view?.findViewById(R.id.garmeRixViewPager),
                        view?.findViewById(R.id.garmeRixIndicatorRecyclerView),
                        it.data as ArrayList<GarmeRixCommodityListBean>
                    )
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }
}
