/*
 * Shows a two-column, paged grid of live streams and lets each card request room details for
 * sharing or entering the stream. initData creates both view models and their observers, then the
 * adapter, then the refresh callbacks. Refresh resets to page 1 and clears the list. Load-more
 * moves to the next page and blocks further load-more until the list observer re-enables it. That
 * observer appends only entries whose is_live is true. Card clicks store getShareType and the
 * poster fields, and the room-details observer reads them later to pick a poster dialog, a deep
 * link or a clipboard copy.
 */
package com.dalrano.fragment

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.base.fragment.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravaria.viewmodel.DravaRiaViewModel
import com.telrozo.adapter.CommodityBannerLabelAdapter
import com.dalrano.bean.DouYinLiveCouponsBean
import com.dalrano.bean.LiveListBean
import com.dalrano.utils.DouYinPosterShareDialogHelper
import com.dalrano.utils.DouYinShareChoiceDialogHelper
import com.dalrano.viewmodel.DouYinViewModel
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.ixbevan.goneViews
import com.ixbevan.inVisibleViews
import com.ixbevan.setViewAlpha
import com.obralor.ParamsHelper
import com.obralor.TelroZoHttpResult
import com.utils.ClipboardManagerHelper
import com.utils.GlideHelper
import com.utils.IntentHelper
import com.utils.MathHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.fragment_dou_yin_live.*

/**
 * @explain：直播带货
 */
class DouYinLiveFragment : BaseFragment() {


    private var douYinViewModel: DouYinViewModel? = null
    // Assigned in initViewModel and called from the adapter's click listeners, so the clicks do
    // nothing if they happen before initData runs.
    internal var dravaRiaViewModel: DravaRiaViewModel? = null

    //直播列表数据
    private var dataList = ArrayList<LiveListBean>()
    // Wraps dataList itself, so adding to or clearing dataList and then calling
    // notifyDataSetChanged is how the grid is updated.
    private var mAdapter: DouYinLiveAdapter? = null
    // Starts at 1, is raised before each load-more request, and is lowered again by the list
    // observer when that request fails.
    private var pageIndex = 1
    // Cleared when a load-more request is sent and set back to true by the list observer on any
    // result, so only one load-more page is requested at a time.
    private var canLoadMore = true

    //分享数据
    internal var getShareType = ""
    // getImage, getName and getNumber are written only when the poster option is chosen; for other
    // choices they keep whatever values were stored before.
    internal var getImage = ""
    internal var getName = ""
    internal var getNumber = ""


    override fun getLayout(): Int {
        return R.layout.fragment_dou_yin_live
    }

    override fun initView() {

    }

    // Observers and view models come first so the adapter's clicks and the refresh callbacks find
    // them non-null; the adapter comes before refresh so notifyDataSetChanged has a target.
    override fun initData() {
        initViewModel()
        initAdapter()
        initRefresh()
    }

    override fun setListener() {

    }

    private fun initRefresh() {
        refreshLayout?.initSmartRefreshLayout(
            onRefresh = {
                pageIndex = 1
                dataList.clear()
                mAdapter?.notifyDataSetChanged()
                //抖音直播列表数据
                val params: HashMap<String, Any?> = hashMapOf()
                params["page"] = pageIndex
                params["page_size"] = 20
                douYinViewModel?.requestLiveList(mBaseActivity(), ParamsHelper.getParams(params))
            },
            onLoadMore = {
                if (canLoadMore) {
                    // Example: after page 1 has loaded, this sends page=2 with page_size 20; if
                    // the result has an error code, the observer drops pageIndex back to 1.
                    ++pageIndex
                    canLoadMore = false
                    //抖音直播列表数据
                    val params: HashMap<String, Any?> = hashMapOf()
                    params["page"] = pageIndex
                    params["page_size"] = 20
                    douYinViewModel?.requestLiveList(mBaseActivity(), ParamsHelper.getParams(params))
                }
            }
        )
    }


    private fun initAdapter() {
        // Two spans give a two-column grid of live cards.
        recyclerView?.initRecyclerView(mBaseActivity(), spanCount = 2)
        mAdapter = DouYinLiveAdapter(dataList)
        recyclerView?.adapter = mAdapter
    }


    inner class DouYinLiveAdapter(data: MutableList<LiveListBean>) :
        BaseQuickAdapter<LiveListBean, BaseViewHolder>(R.layout.item_dou_yin_live, data) {

        override fun convert(holder: BaseViewHolder, item: LiveListBean) {
            //主播头像
            val getCommodityImageView = holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView)
            // Loads the anchor's picture into the card image.
            GlideHelper.loadImage(context, getCommodityImageView, item.author_pic)
            //直播中
            val getLiveTextView = holder.getView<TextView>(R.id.liveTextView)
            if (item.is_live) {
                getLiveTextView.showViews()
            } else {
                getLiveTextView.goneViews()
            }
            //粉丝数量
            val getNumberTextView = holder.getView<TextView>(R.id.numberTextView)
            getNumberTextView.setViewAlpha(100)
            getNumberTextView.text = "粉丝" + "  |  " + MathHelper.getNumber(item.fans_num)
            //直播名称
            holder.setText(zennodex.hklm.top.R.id.commodityTitleView, item.author_name)
            //商品分类
            val getLabelRecyclerView = holder.getView<RecyclerView>(zennodex.hklm.top.R.id.labelRecyclerView)
            getLabelRecyclerView.isFocusable = false
            // Copies product_category into a new list for the label adapter; an empty list hides
            // the row with inVisibleViews, unlike the goneViews used for the live tag.
            val getArrayList = ArrayList(item.product_category)
            if (getArrayList.isNotEmpty()) {
                getLabelRecyclerView.showViews()
                getLabelRecyclerView.initRecyclerView(
                    context,
                    1
                )
                getLabelRecyclerView.adapter = CommodityBannerLabelAdapter(getArrayList)
            } else {
                getLabelRecyclerView.inVisibleViews()
            }
            //分享按钮
            val getShareRootLayout = holder.getView<LinearLayout>(R.id.shareRootLayout)
            getShareRootLayout.setOnClickListener {
                // Position 0 stores the avatar, name and fan text for a poster and marks the share
                // as "image"; any other position marks it as "copy". Both send the same room
                // request, and the result observer decides what happens next.
                DouYinShareChoiceDialogHelper.shareChoiceDialog(mBaseActivity(), callBack = { position: Int ->
                    getShareType = if (position == 0) {
                        getImage = item.author_pic
                        getName = item.author_name
                        getNumber = ("粉丝" + MathHelper.getNumber(item.fans_num))
                        "image"
                    } else {
                        "copy"
                    }
                    dravaRiaViewModel?.requestDouYinLive(mBaseActivity(), item.author_openid)
                })
            }
            //进入直播按钮
            val getIntoLiveLayout = holder.getView<TextView>(R.id.intoLiveLayout)
            // Marks the pending room request as "live", so its result opens the deep link.
            getIntoLiveLayout.setOnClickListener {
                getShareType = "live"
                dravaRiaViewModel?.requestDouYinLive(mBaseActivity(), item.author_openid)
            }
        }
    }


    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        //抖音直播
        douYinViewModel = ViewModelProvider(this).get(DouYinViewModel::class.java)
        douYinViewModel?.requestLiveListResult()?.observe(this, Observer {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // Re-enabled before the error code is checked, so a failed page still allows another
            // load-more attempt.
            canLoadMore = true
            // Both errcode 1 and errcode 200 are treated as success.
            if (it?.errcode == 1 || it?.errcode == 200) {
                //数据绑定
                if (it.data != null) {
                    val getArrayList = it.data as ArrayList<LiveListBean>
                    if (getArrayList.isNotEmpty()) {
                        // Skips entries that are not live, so a page can add fewer cards than
                        // page_size; for example, 20 results with 5 offline add 15 cards.
                        for (z in getArrayList) {
                            if (z.is_live) {
                                dataList.add(z)
                            }
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // Undoes the page increment made by load-more; on page 1 there is nothing to undo.
                if (pageIndex > 1) pageIndex--
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        //抖音直播间分享信息
        dravaRiaViewModel =
            ViewModelProvider(this).get(DravaRiaViewModel::class.java)
        // getShareType is read when the result arrives, not when the request was sent, so if two
        // cards are tapped quickly both results act on the last choice.
        dravaRiaViewModel?.requestDouYinLiveResult()?.observe(this, Observer {
            if (it?.errcode == 1 || it?.errcode == 200) {
                //数据绑定
                if (it.data != null) {
                    val getData = it.data as DouYinLiveCouponsBean
                    // Any other value, such as the initial empty string, matches no branch and the
                    // result is ignored.
                    when (getShareType) {
                        "image" -> {
                            //生成图片分享
                            DouYinPosterShareDialogHelper.shareChoiceDialog(
                                mBaseActivity(),
                                image = getImage,
                                name = getName,
                                number = getNumber,
                                bean = getData.qr_code
                            )
                        }
                        "live" -> {
                            // Opens the room's dy_deeplink through IntentHelper.
                            IntentHelper.openSystemWebView(
                                mBaseActivity(),
                                getData.dy_deeplink
                            )
                        }
                        "copy" -> {
                            //复制口令
                            ClipboardManagerHelper.copyText(
                                mBaseActivity(),
                                getData.dy_password
                            )
                        }
                    }
                }
            } else {
                // Shows the server's errmsg; no share, link or copy action runs for a failed
                // request.
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }
}
