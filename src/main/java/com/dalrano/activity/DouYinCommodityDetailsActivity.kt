/*
 * Shows a product detail screen for the commodity id passed in the intent. Loading runs as a
 * chain: the main config result starts the details request, and the details result fills the
 * banner, text, rating and image list and then starts the recommendation request. After the first
 * layout pass, a scroll listener fades in a three-tab strip and highlights the tab for the section
 * under it, and tapping a tab scrolls to that section. Buying asks for confirmation, then requests
 * a deep link and opens it. initData must create the view models before it asks for the config.
 */
package com.dalrano.activity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.activity.BaseActivity
import com.dravaria.viewmodel.DravaRiaViewModel
import com.dalrano.adapter.DouYinLikeCommodityGridAdapter
import com.dalrano.bean.DouYinCommodityDetailsBean
import com.dalrano.bean.DouYinCommodityListBean
import com.dalrano.bean.DouYinCommodityListDataBean
import com.dalrano.bean.DouYinLiveCouponsBean
import com.banner.StringBannerHelper
import com.dalrano.viewmodel.DouYinViewModel
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.google.android.material.tabs.TabLayout
import com.main.activity.MainActivity
import com.main.bean.MainConfigBean
import com.telrozo.adapter.TelroZoImageAdapter
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.obralor.ParamsHelper
import com.obralor.TelroZoHttpResult
import com.utils.CommonMsgPromptDialogHelper
import com.utils.GlideHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.MathHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R
import com.youth.banner.Banner

/**
 * Describe: 抖音商品详情页
 */
class DouYinCommodityDetailsActivity:BaseActivity() {
    /**
     * Wraps dataList itself, so appending to that list and notifying is enough to show new
     * recommendations.
     */
    private var mAdapter: DouYinLikeCommodityGridAdapter?=null//猜你喜欢
    private var douYinViewModel: DouYinViewModel?=null    //抖音
    /**
     * Stays null until initViewModel runs, which is why the buy click checks it first.
     */
    var dravaRiaViewModel: DravaRiaViewModel?=null//领券
    private var telroZoViewModel: TelroZoViewModel?=null
    /**
     * Stays empty when the intent has no commodityId extra or an empty one, and is still sent in
     * requests in that case.
     */
    var getCommodityId:String=""
    /**
     * Holds the state that the next arrow click will apply, not the current one, because
     * setArrowState stores the negation of what it shows.
     */
    private var isOpen:Boolean=true//是否打开

    private var imageAdapter: TelroZoImageAdapter?=null//图片展示
    /**
     * Only ever appended to here, so each recommendation result adds to what is already listed.
     */
    private var dataList = ArrayList<DouYinCommodityListBean>()//列表
    /**
     * Shared with imageAdapter and refilled with the product images on each details result.
     */
    private var imageDataList= ArrayList<String>()

    private var getMessageOne:String="请确认是否要购买此商品"
    /**
     * Filled, like getMessageThree, from the first config button's event params when the config
     * arrives.
     */
    private var getMessageTwo:String=""
    private var getMessageThree:String=""
    private var getCouponMoney:String=""
    override fun initView() {
        // The tab strip and back icon start fully transparent and are faded in by the scroll
        // listener below.
        findViewById<TabLayout>(R.id.mTabLayout).alpha=0f
        findViewById<ImageView>(R.id.backImageView).alpha=0f
        // Tab positions 0, 1 and 2 map to the info layout, the details layout and the
        // recommendations below them.
        val infoList = arrayListOf("商品","详情", "推荐")
        for (s in infoList) {
            val tab=findViewById<TabLayout>(R.id.mTabLayout).newTab().setText(s)
            findViewById<TabLayout>(R.id.mTabLayout).addTab(tab)
        }
        val activity=this
        // Heights are read after the first layout pass so they are non-zero; they are read again
        // on each scroll and tab tap, so later changes in content height (such as loaded content
        // or expanding or collapsing the image list) move the tab boundaries.
        findViewById<TabLayout>(R.id.mTabLayout).post{
            // These first values are overwritten before every use, so they only give the variables
            // their types.
            var tabHeight = activity.findViewById<TabLayout>(R.id.mTabLayout).height
            var infoHeight = activity.findViewById<LinearLayout>(R.id.commodityInfoLayout).height
            var detailsHeight = activity.findViewById<LinearLayout>(R.id.commodityDetailsLayout).height
            activity.findViewById<NestedScrollView>(R.id.nestedScrollView)?.apply {
                setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    LogHelper.i("data===","===scrollY==="+scrollY)
                    tabHeight = activity.findViewById<TabLayout>(R.id.mTabLayout).height
                    infoHeight = activity.findViewById<LinearLayout>(R.id.commodityInfoLayout).height
                    detailsHeight = activity.findViewById<LinearLayout>(R.id.commodityDetailsLayout).height
                    // The fade finishes after scrolling one third of the info height: with
                    // infoHeight 900, scrollY 150 gives 0.5 and anything from 300 up is clamped to
                    // 1.
                    var percent: Float = scrollY*3.0f/infoHeight
                    if(percent<=0.0f){
                        percent=0.0f
                    }
                    if(percent>=1.0f){
                        percent=1.0f
                    }
                    activity.findViewById<TabLayout>(R.id.mTabLayout).alpha=percent
                    // The main image fades out as the tab strip and back icon fade in, so their
                    // opacities always add up to 1.
                    activity.findViewById<ImageView>(R.id.mainImageView).alpha=(1-percent)
                    activity.findViewById<ImageView>(R.id.backImageView).alpha=percent
                    // The tab strip covers the top, so a section counts as reached once its top
                    // passes the strip's bottom. With info 900, details 1500 and tab 100, scrollY
                    // below 800 gives tab 0, 801 to 2299 gives tab 1 and above 2300 gives tab 2.
                    // Exactly 800 or 2300 matches no branch, so the highlight stays as it was.
                    if(scrollY<infoHeight-tabHeight){
                        // setScrollPosition only moves the indicator and the selected text. It
                        // does not fire onTabSelected, so scrolling never causes a programmatic
                        // scroll back.
                        activity.findViewById<TabLayout>(R.id.mTabLayout).setScrollPosition(0,0f,true)
                    }else if(scrollY>(infoHeight-tabHeight)&&scrollY<(infoHeight+detailsHeight-tabHeight)){
                        activity.findViewById<TabLayout>(R.id.mTabLayout).setScrollPosition(1,0f,true)
                    }else if(scrollY>(infoHeight+detailsHeight-tabHeight)){
                        activity.findViewById<TabLayout>(R.id.mTabLayout).setScrollPosition(2,0f,true)
                    }
                })
            }

            // Each tap scrolls to the same boundaries used above plus 5 px. For example, 900 - 100
            // + 5 = 805 lands strictly inside the range for tab 1, so the scroll listener keeps
            // that same tab highlighted.
            activity.findViewById<TabLayout>(R.id.mTabLayout).addOnTabSelectedListener(
                object :TabLayout.OnTabSelectedListener{
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        val selectedTabPosition=tab?.position
                        tabHeight = activity.findViewById<TabLayout>(R.id.mTabLayout).height
                        infoHeight = activity.findViewById<LinearLayout>(R.id.commodityInfoLayout).height
                        detailsHeight = activity.findViewById<LinearLayout>(R.id.commodityDetailsLayout).height
                        if(selectedTabPosition!=null&&selectedTabPosition==0){
                            activity.findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0,0)
                        }else if(selectedTabPosition!=null&&selectedTabPosition==1){
                            activity.findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0,infoHeight-tabHeight+5)
                        }else if(selectedTabPosition!=null&&selectedTabPosition==2){
                            activity.findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0, infoHeight+detailsHeight-tabHeight+5)
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    // Repeating the scroll lets a tap on the already selected tab return to its
                    // section after the user has scrolled away.
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        onTabSelected(tab)
                    }

                })

        }
    }

    override fun setListener() {
        findViewById<FrameLayout>(R.id.backLayout)?.apply {
            setOnClickListener {
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.arrowRootLayout)?.apply {
            setOnClickListener {
               // Passes the pending state; setArrowState applies it and flips isOpen for the next
               // click.
               setArrowState(isOpen)
            }
        }
        findViewById<LinearLayout>(R.id.backHomeLayout)?.apply {
            setOnClickListener {
                // Opens the main screen and closes this one instead of simply going back.
                MainActivity.startActivity(mBaseActivity())
                finish()
            }
        }
        findViewById<TextView>(R.id.buyTextView)?.apply {
            setOnClickListener {
                //请确认是否要购买此商品
                CommonMsgPromptDialogHelper.commonMsgPromptDialog(mBaseActivity(), message = getMessageOne){ i, _ ->
                    if(1==i){
                       if(dravaRiaViewModel!=null){
                           dravaRiaViewModel?.requestDouYinCommodity(mBaseActivity(),getCommodityId)
                       }
                    }
                }
            }
        }
    }

    override fun initData() {
        if(!TextUtils.isEmpty(intent.getStringExtra("commodityId"))){
            getCommodityId= intent.getStringExtra("commodityId").toString()
        }
        // The order matters here. The adapters exist before any result can notify them, and the
        // view models exist before requestMainConfig; if telroZoViewModel were still null, the
        // safe call would skip the request and nothing on the page would load.
        setArrowState(isOpen)
        initLikeCommodityGridAdapter()//猜你喜欢
        initImageAdapter()//图片展示
        initViewModel()
        telroZoViewModel?.requestMainConfig(mBaseActivity())//获取配置
    }

    //猜你喜欢
    private fun initLikeCommodityGridAdapter() {
        // A two-column grid that is not focusable inside the scroll view.
        findViewById<RecyclerView>(R.id.likeRecyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 2)?.isFocusable = false
        mAdapter = DouYinLikeCommodityGridAdapter(dataList)
        findViewById<RecyclerView>(R.id.likeRecyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener{ _, _, position ->
            DouYinCommodityDetailsActivity.startActivity(mBaseActivity(),dataList[position].product_id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    //初始化图片数据
    private fun initImageAdapter() {
        findViewById<RecyclerView>(R.id.imageRecyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 1)?.isFocusable = false
        imageAdapter = TelroZoImageAdapter(imageDataList)
        findViewById<RecyclerView>(R.id.imageRecyclerView)?.adapter = imageAdapter
        imageAdapter?.notifyDataSetChanged()
    }


    private fun initViewModel() {
        //获取配置
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        // A result counts as success when errcode is 1 or 200; anything else shows errmsg as a
        // toast. The details request is made only from here, so a failed config leaves the page
        // empty.
        telroZoViewModel?.requestMainConfigResult()?.observe(this, Observer<TelroZoHttpResult<*>> {
            if((1 == it?.errcode)||(200 == it?.errcode)){
                it.data?.let {
                    val bean: MainConfigBean = it as MainConfigBean
                    // Index 0 is read directly, so an empty button list throws before the details
                    // request is made.
                    getMessageTwo=bean.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren1
                    getMessageThree=bean.btn.zxtp_btn.btn[0].event_params.tk_duihuanqueren2
                    val params=HashMap<String,Any>()
                    params["product_ids"]=getCommodityId
                    douYinViewModel?.requestCommodityDetails(mBaseActivity(),ParamsHelper.getParams(params))
                }
            }else{
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        douYinViewModel = ViewModelProvider(this).get(DouYinViewModel::class.java)
        // The details result drives the page: it queues the recommendation request, then fills the
        // views and the image list.
        douYinViewModel?.requestCommodityDetailsResult()?.observe(this, Observer<TelroZoHttpResult<*>> {
            if((1 == it?.errcode)||(200 == it?.errcode)){
                it.data?.let {
                    val bean: DouYinCommodityDetailsBean = it as DouYinCommodityDetailsBean
                    val params=HashMap<String,Any>()
                    // Asks for the first page of 20 similar products in the same first_cid
                    // category as this product.
                    params["cate_id"]="0"
                    params["first_cids"]=bean.first_cid
                    params["sort_type"]="0"
                    params["search_type"]="0"
                    params["cos_fee_min"]="1"
                    params["is_get_similar"]="1"
                    params["page"]=1
                    params["page_size"]=20
                    douYinViewModel?.requestYourLike(mBaseActivity(),ParamsHelper.getParams(params))
                    // The banner and the expandable image list are both built from bean.imgs.
                    StringBannerHelper.initBanner(mBaseActivity(), findViewById<android.view.View>(R.id.bannerView), bean.imgs)

                    findViewById<TextView>(R.id.commodityPriceView)?.let {
                        it.text= MathHelper.getDouYinPrice(bean.price)//到手价
                    }
                    findViewById<TextView>(R.id.commoditySaleNumber)?.let {
                        //已售
                        it.text=Html.fromHtml("已售<font color='#FC4324'>"+TelroZoHelper.getSaleNumber(bean.sales)+"</font>件")
                    }
                    findViewById<TextView>(R.id.commodityTitleView)?.let {
                        it.text=CommodityImageHelper.setCommodityLeftImage(mBaseActivity(),"douYin",bean.title)//商品标题
                    }
                    findViewById<TextView>(R.id.shopNameView)?.let {
                        it.text=CommodityImageHelper.setCommodityLeftImage(mBaseActivity(),"douYin",bean.shop_name)//店铺名称
                    }
                    //店铺评分
                    findViewById<TextView>(R.id.scoreTextView)?.let {
                        it.text="店铺评分: "+bean.comment_score
                    }
                    findViewById<RatingBar>(R.id.ratingBar)?.let {
                        it.rating=bean.comment_score.toFloat()
                    }

                    // Clears and refills the same list instance the adapter holds, instead of
                    // replacing it, so the adapter sees the new images.
                    imageDataList.clear()
                    imageDataList.addAll(bean.imgs)
                    imageAdapter?.notifyDataSetChanged()
                }
            }else{
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        douYinViewModel?.requestYourLikeResult()?.observe(this, Observer<TelroZoHttpResult<*>> {
            if((1 == it?.errcode)||(200 == it?.errcode)){
                it.data?.let {
                    val bean: DouYinCommodityListDataBean = it as DouYinCommodityListDataBean
                    // A null or empty products list leaves the grid unchanged, but it is still
                    // refreshed.
                    if(!bean.products.isNullOrEmpty()){
                        dataList.addAll(bean.products)

                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }else{
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        //购买
        dravaRiaViewModel = ViewModelProvider(this).get(DravaRiaViewModel::class.java)
        // After a confirmed purchase, the returned dy_deeplink is handed to
        // IntentHelper.openSystemWebView.
        dravaRiaViewModel?.requestDouYiCommodityResult()?.observe(this, Observer<TelroZoHttpResult<*>> {
            if((1 == it?.errcode)||(200 == it?.errcode)){
                it.data?.let {
                    val bean: DouYinLiveCouponsBean = it as DouYinLiveCouponsBean
                    IntentHelper.openSystemWebView(mBaseActivity(),bean.dy_deeplink)
                }
            }else{
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }

    private fun setArrowState(open: Boolean){
        // Stores the opposite of what is applied, so clicks toggle. Starting with isOpen true,
        // initData shows the list and stores false; the next click passes false, hides the list
        // and stores true.
        isOpen=!open
        if(open){
            findViewById<TextView>(R.id.arrowTextView)?.let {
                it.text="收起"
            }
            GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(R.id.arrowImageView),R.mipmap.arrow_up_gray)
            // Showing or hiding the list changes the height of the details section, which the
            // scroll and tab listeners reread each time.
            showViews(findViewById<RecyclerView>(R.id.imageRecyclerView))
        }else{
            findViewById<TextView>(R.id.arrowTextView)?.let {
                it.text="展开"
            }
            GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(R.id.arrowImageView),R.mipmap.arrow_down_gray)
            goneViews(findViewById<RecyclerView>(R.id.imageRecyclerView))
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_dou_yin_commodity_details
    }

    companion object{
        /**
         * Both extras default to empty. A null context starts nothing because of the safe call.
         */
        fun startActivity(context: Context?,commodityId:String="",from:String="") {
            val intent = Intent(context,DouYinCommodityDetailsActivity::class.java)
            intent.putExtra("commodityId",commodityId)
            intent.putExtra("from",from)
            context?.startActivity(intent)
        }
    }
}
