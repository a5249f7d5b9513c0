/*
 * Shows a vertically paged, full-screen feed of commodity videos. Each page shows the item's
 * title, prices, sales count and coupon text, and a tap target that opens the item's details
 * screen. The first list, start position, title and back-button mode come from the launch intent.
 * When the list is empty, or the user settles on the last item, a paged POST request fetches more
 * items. The adapter reads dataList for its count and binding, and the request callback replaces
 * or extends that list through the adapter. Players are released on every scroll settle, page
 * request, pause and destroy, so only the snapped item plays.
 */
package com.garmerix.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard

import com.base.activity.BaseActivity
import com.base.utils.StringHelper
import com.dravaria.viewmodel.DravaRiaViewModel
import com.ixbevan.goneViews
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.garmerix.bean.GarmeRixCommodityListBean
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.bean.DravaRiaBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.TelroZoHelper
import com.obralor.ParamsHelper
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult
import com.utils.ColorHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_shake_coupon_video.*

class GarmeRixVideoActivity: BaseActivity() {

    companion object {
        /**
         * Assigned in initView to the most recently initialized instance; reading it before any
         * instance has run initView throws UninitializedPropertyAccessException.
         */
        lateinit var mActivity: GarmeRixVideoActivity
        /**
         * Puts each argument into an intent extra that initData reads back, with the list passed
         * as a Serializable extra. A null context starts nothing. A showBack of "show" shows a
         * back button that finishes the screen; any other value hides it.
         */
        fun startActivity(context: Context?, showBack: String = "show",title: String = "",list: ArrayList<GarmeRixCommodityListBean> = ArrayList(),position:Int=0) {
            val intent = Intent(context, GarmeRixVideoActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("list", list)
            intent.putExtra("position", position)
            context?.startActivity(intent)
        }
    }

    private var dravaRiaViewModel: DravaRiaViewModel? = null

    // Index of the item that should play. It starts from the intent position and becomes the first
    // visible item each time scrolling settles; onBindViewHolder starts playback only for the
    // holder at this index.
    private var getCurrentPosition = 0
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var snapHelper: PagerSnapHelper

    // Stays empty unless the intent supplies a non-empty value, so the back button is hidden by
    // default.
    private var getShowBack = ""
    private var getTitle = ""
    private var dataList = ArrayList<GarmeRixCommodityListBean>()
    private val videoAdapter: VideoAdapter by lazy {
        VideoAdapter()
    }
    override fun initView() {
        mActivity = this@GarmeRixVideoActivity
    }

    // The click finishes the screen only in "show" mode.
    override fun setListener() {
        backLayout?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    // Extras are read first, then the adapter and refresh listener are installed before
    // autoRefresh or scrolling, because both rely on them.
    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }

        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            backLayout.showViews()
        } else {
            backLayout.goneViews()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }

        centerTextView?.text = getTitle

        dataList.clear()
        // startActivity always supplies this extra, defaulting to an empty list.
        val list = intent.getSerializableExtra("list") as ArrayList<GarmeRixCommodityListBean>
        dataList.addAll(list)

        getCurrentPosition = intent.getIntExtra("position", 0)

        LogHelper.i("data===", "===dataList.size===" + dataList.size)

        initAdapter()
        initRefresh()

        // An empty list, as with a default launch, runs the refresh listener below, which loads
        // the first page.
        if (dataList.isEmpty()) {
            refreshLayout.autoRefresh()
        }

        // After scrolling here, binding this item starts its video, because its position equals
        // getCurrentPosition.
        recyclerView?.scrollToPosition(getCurrentPosition)
    }

    private fun initAdapter() {
        // Each fling settles on exactly one item, and because items are forced to MATCH_PARENT
        // height, that item is one full-screen video.
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        layoutManager = LinearLayoutManager(mBaseActivity(), RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = videoAdapter

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //如果停留在当前的位置，则自动播放当前的视频
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取到屏幕中显示的item对应的position
                    getCurrentPosition = layoutManager.findFirstVisibleItemPosition()

                    //如果屏幕上显示的是最后一个的时候，要加载数据
                   if (getCurrentPosition == dataList.lastIndex) {
                       // For example, with 20 items loaded, settling on index 19 requests page
                       // getMinId. While getMinId is still 2 (after launching with a non-empty
                       // list, or when no non-empty page has arrived yet), the response replaces
                       // the list rather than appending to it.
                       requestCommodityList(mBaseActivity())
                   }

                    //查找到当前的item屏幕中显示的View
                    val childView = snapHelper.findSnapView(layoutManager)
                    //在回收所有多余的播放器，使App的所有播放器在同一时间最多只有一个在工作
                    JZVideoPlayer.releaseAllVideos()
                    //通过这个View获取到对应的ViewHolder
                    val childViewHolder = recyclerView.getChildViewHolder(childView!!)
                    // Players were all released just above, so starting this one leaves exactly
                    // one active.
                    if (childViewHolder is VideoAdapter.VideoViewHolder) {
                        //开始播放
                        childViewHolder.videoView.startVideo()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
    }

    // The lambda runs on each refresh. It resets paging to min_id 2 and clears dataList before
    // requesting, so the response goes through setNewData.
    private fun initRefresh() {
        refreshLayout?.initSmartRefreshLayout(false, false, {
            getMinId = 2
            dataList.clear()
            requestCommodityList(mBaseActivity())
        }, autoRefresh = false)
    }

    // Next page number to request. It starts at 2, rises by one after each successful non-empty
    // response, and is reset to 2 by a refresh.
    private var getMinId = 2

    // Releases all players, then sends cat_id 0, min_id and back 20. These are encoded by
    // ParamsHelper.getParams into the "params[]" field next to the alias. The callback always ends
    // the refresh animation before it looks at the result.
    private fun requestCommodityList(context: Context?) {
        LogHelper.i("data===", "===requestCommodityList===")
        JZVideoPlayer.releaseAllVideos()
        val params = HashMap<String, Any>()
        params["cat_id"] = 0
        params["min_id"] = getMinId
        params["back"] = 20

        val paramsMap = HashMap<String, Any>()
        paramsMap["alias"] = "tk_doujuanlist"
        paramsMap["params[]"] = ParamsHelper.getParams(params)

        TelroZoHttpHelper.post(
            context,
            StringHelper.getTelroZoUrl(context) + "tk/open/index",
            paramsMap,
            GarmeRixCommodityListBean::class.java
        ) { it ->
            it as TelroZoHttpResult<*>
            refreshLayout?.finishRefresh()

            // Error codes 1 and 200 count as success. Any other code shows errmsg and leaves both
            // the list and the page number unchanged.
            if (it.errcode == 1 || it.errcode == 200) {
                if (it.data != null) {
                    val data = it.data as ArrayList<GarmeRixCommodityListBean>
                    videoAdapter.notifyDataSetChanged()

                    // A response for min_id 2 replaces the whole list; later pages are appended.
                    if (getMinId == 2) {
                        videoAdapter.setNewData(data)
                    } else {
                        videoAdapter.addData(data)
                    }
                    // An empty page leaves getMinId as it is, so the next settle on the last item
                    // asks for the same page again.
                    if (data.isNotEmpty()) {
                        getMinId++
                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it.errmsg)
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_shake_coupon_video
    }

    // Observes the view model's result. For codes 0, 1 or 200 with data present, it opens the
    // Taobao app at the returned url; for any other code it shows errmsg.
    private fun initViewModel() {
        dravaRiaViewModel = ViewModelProvider(this).get(DravaRiaViewModel::class.java)
        dravaRiaViewModel?.requestTaoBaoDravaRiaResult()?.observe(this, Observer {
            if (it?.errcode == 0 || it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    val currency = it.data as DravaRiaBean
                   IntentHelper.openTaoBaoApp(mBaseActivity(),currency.url)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }

    // Reads the activity's dataList directly, so the count and the bound items always reflect the
    // latest setNewData, addData or refresh clear.
    inner class VideoAdapter : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
            // Inflated with a null parent, so the root has no layout params; onBindViewHolder
            // creates them.
            return VideoViewHolder(LayoutInflater.from(mBaseActivity()).inflate(R.layout.item_shake_coupon_video, null))
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        /**
         * Ignores payloads and always does a full rebind.
         */
        override fun onBindViewHolder(holder: VideoViewHolder, position: Int, payloads: MutableList<Any>) {
            onBindViewHolder(holder,position)
        }

        /**
         * Forces the item height to MATCH_PARENT (creating params if none exist) so each item
         * fills the RecyclerView. The snap helper then pages one item per screen.
         */
        override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
            val view = holder.itemView
            var layoutParams = view.layoutParams
            if (null == layoutParams) {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = layoutParams

            val garmeRixCommodityListBean = dataList[position]

            val videoView: JZVideoPlayerStandard = holder.getView(R.id.videoView)
            videoView.setUp(garmeRixCommodityListBean.dy_video_url, 0)

            // Items at any other position are only set up with their URL and wait for the scroll
            // listener to start them.
            if (holder.adapterPosition == getCurrentPosition) {
                videoView.startVideo()
            }

            holder.commodityTitleView.text = CommodityImageHelper.setCommodityLeftImage(mBaseActivity(),garmeRixCommodityListBean.shoptype,garmeRixCommodityListBean.itemtitle)
            holder.describeTextView.text = garmeRixCommodityListBean.itemdesc
            holder.shopNameView.text = garmeRixCommodityListBean.shopname
            holder.commodityPriceView.text = garmeRixCommodityListBean.itemendprice
            // The old price gets a yuan sign, and the next lines build the "people have bought"
            // sales text and the "claim N yuan coupon" text.
            holder.commodityOldPrice.text = "¥" + garmeRixCommodityListBean.itemprice
            holder.commodityOldPrice.setUnderLine()
            holder.commoditySaleNumber.text = "${TelroZoHelper.getSaleNumber(garmeRixCommodityListBean.itemsale)}人已买"
            holder.commodityCouponPrice.text = "领${garmeRixCommodityListBean.couponmoney}元券"

            holder.exchangeRootLayout.setOnClickListener {
                TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(),garmeRixCommodityListBean.product_id)
            }
        }

        /**
         * setNewData replaces dataList and addData appends to it; both then redraw every item
         * through notifyDataSetChanged.
         */
        fun setNewData(listOf: List<GarmeRixCommodityListBean>) {
            dataList.clear()
            dataList.addAll(listOf)
            notifyDataSetChanged()
        }

        fun addData(listOf: List<GarmeRixCommodityListBean>) {
            dataList.addAll(listOf)
            notifyDataSetChanged()
        }


        /**
         * All child views are looked up once, when the holder is created. getView's cast to T is
         * erased, so a wrong type for an id shows up as ClassCastException when the field is
         * assigned.
         */
        inner class VideoViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
            val videoView: JZVideoPlayerStandard = getView(R.id.videoView)
            val commodityTitleView: TextView = getView(zennodex.hklm.top.R.id.commodityTitleView)
            val describeTextView: TextView = getView(zennodex.hklm.top.R.id.describeTextView)
            val shopNameView: TextView = getView(zennodex.hklm.top.R.id.shopNameView)
            val commodityPriceView: TextView = getView(zennodex.hklm.top.R.id.commodityPriceView)
            val commodityOldPrice: TextView = getView(zennodex.hklm.top.R.id.commodityOldPrice)
            val commoditySaleNumber: TextView = getView(zennodex.hklm.top.R.id.commoditySaleNumber)
            val exchangeRootLayout: LinearLayout = getView(R.id.exchangeRootLayout)
            val commodityCouponPrice: TextView = getView(R.id.commodityCouponPrice)

            fun <T : View> getView(id: Int): T {
                val view: View = rootView.findViewById(id)
                return view as T
            }
        }
    }

    // Releasing here and in onPause stops any video from playing after the screen leaves the
    // foreground.
    override fun onDestroy() {
        super.onDestroy()
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
    }
}
