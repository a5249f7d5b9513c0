/*
 * Builds a flash-sale screen with four parts: a top banner image taken from the main config, a
 * scrolling message marquee, a row of time slots, and a list of commodities for the chosen slot.
 * initData first registers the view-model observers and creates the adapter, then fires the config
 * and message requests and hands the slot row to FlashSaleHelper.setTitle. That call gets a
 * callback that stores the slot name and time, clears the list and requests that slot's items. The
 * flash-sale observer appends results into dataList, which the inner adapter shares by reference.
 * The adapter reads the stored name and time on every bind to choose between a start-time label
 * and a progress bar.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.base.fragment.BaseFragment
import com.base.utils.StringHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbevan.initRecyclerView
import com.ixbevan.setUnderLine
import com.ixbevan.showViews
import com.ixbevan.goneViews
import com.ixbevan.inVisibleViews
import com.main.activity.MainActivity
import com.main.bean.MainConfigBean
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.adapter.CommodityBannerLabelAdapter
import com.telrozo.adapter.LedAdapter
import com.telrozo.bean.FlashSaleBean
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.TelroZoLedBean
import com.telrozo.utils.CommodityImageHelper
import com.telrozo.utils.FlashSaleHelper
import com.telrozo.utils.TelroZoHelper
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

import kotlinx.android.synthetic.main.activity_flash_sale.*

import java.util.ArrayList
import java.util.HashMap

import kotlin.random.Random

class FlashSaleRootFragment : BaseFragment() {

    companion object {
        /**
         * showBack defaults to "hide", and only the exact string "show" turns on the back button
         * and the finish-on-click behaviour used below.
         */
        fun newInstance(showBack: String = "hide", title: String = ""): FlashSaleRootFragment {
            val fragment = FlashSaleRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var ledAdapter: LedAdapter? = null
    private var telroZoViewModel: TelroZoViewModel? = null
    /**
     * Read once from the arguments on first use; if the argument is missing it falls back to
     * "hide".
     */
    private val showBack by lazy {
        arguments().getString("showBack") ?: "hide"
    }

    private var mAdapter: FlashSaleListAdapter? = null
    private var emptyView: View? = null
    private var confirmTextView: TextView? = null
    /**
     * This same list instance is handed to the adapter in initAdapter, so clearing or adding here
     * changes what the adapter shows once notifyDataSetChanged runs.
     */
    private var dataList: ArrayList<TelroZoCommodityListBean> = ArrayList()

    /**
     * Set by the slot callback and read by convert on every row bind, so a slot change affects
     * rows only after they rebind.
     */
    private var name = ""
    private var time: String? = ""

    override fun getLayout(): Int {
        return R.layout.activity_flash_sale
    }

    override fun initView() {
        // Inflated with no parent, so the confirm button is looked up inside this standalone view
        // and not in the fragment layout.
        emptyView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.layout_flash_sale_empty, null)
        confirmTextView = findView<TextView>(emptyView!!, zennodex.hklm.top.R.id.confirmTextView)
    }

    override fun setListener() {
        // In "hide" mode the back layout is gone and this click does nothing.
        backLayout?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }

        // Opens MainActivity; in "show" mode it also finishes the current activity.
        confirmTextView?.setOnClickListener {
            MainActivity.startActivity(mBaseActivity())
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(backLayout)
        } else {
            goneViews(backLayout)
        }

        // The observers and the adapter are set up before any request, so the flash-sale observer
        // finds mAdapter set; if mAdapter were null, its safe calls would skip the empty view and
        // the refresh.
        initViewModel()
        initAdapter()

        //请求顶部配置
        telroZoViewModel?.requestMainConfig(mBaseActivity())

        //请求消息
        val ledMap: HashMap<String, Any> = HashMap()
        // Only the first page of messages is requested.
        ledMap["p"] = 1
        telroZoViewModel?.requestTelroZoLed(mBaseActivity(), ParamsHelper.getParams(ledMap))

        //设置顶部时间
        FlashSaleHelper.setTitle(mBaseActivity(), titleRecyclerView) { type, name, time ->
            this.name = name
            this.time = time
            // Clearing is needed because the flash-sale observer appends and does not replace;
            // without it, switching slots would mix in the previous slot's items.
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            val flashSaleMap: HashMap<String, Any?> = HashMap()
            // The slot type from the callback is sent as hour_type.
            flashSaleMap["hour_type"] = type
            telroZoViewModel?.requestFlashSale(mBaseActivity(), ParamsHelper.getParams(flashSaleMap))
        }
    }

    private fun initAdapter() {
        listRecyclerView?.initRecyclerView(mBaseActivity(), spanCount = 1)?.isFocusable = false
        mAdapter = FlashSaleListAdapter(dataList)
        listRecyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            //详情
            TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)

        telroZoViewModel?.requestMainConfigResult()?.observe(this, Observer { result ->
            if (result?.errcode == 1 || result?.errcode == 200) {
                if (result.data != null) {
                    val contentBean = result.data as MainConfigBean
                    // The banner URL is the base URL from StringHelper joined with the image path
                    // of the first button entry in the config.
                    val url = StringHelper.getTelroZoUrl(mBaseActivity()) + contentBean.btn.zxtp_btn.btn[0].event_params.tk_xsqg_img
                    GlideHelper.loadImage(mBaseActivity(), topImageView, url)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        })

        telroZoViewModel?.requestTelroZoLedResult()?.observe(this, Observer { result ->
            if (result?.errcode == 1 || result?.errcode == 200) {
                if (result.data != null) {
                    val contentBean = result.data as TelroZoLedBean
                    // An empty message list leaves the marquee untouched: it neither starts
                    // flipping nor changes its data.
                    if (contentBean.msgs.isNotEmpty()) {
                        xMarqueeView?.startFlipping()
                        // The adapter is created on the first non-empty result; later results only
                        // swap its data.
                        if (ledAdapter == null) {
                            ledAdapter = LedAdapter(context, contentBean.msgs, "2")
                            xMarqueeView?.setAdapter(ledAdapter)
                        } else {
                            ledAdapter?.setData(contentBean.msgs)
                        }
                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        })

        telroZoViewModel?.requestFlashSaleResult()?.observe(this, Observer { result ->
            if (result?.errcode == 1 || result?.errcode == 200) {
                if (result.data != null) {
                    val contentBean = result.data as FlashSaleBean
                    if (contentBean.items_list.isNotEmpty()) {
                        dataList.addAll(contentBean.items_list)
                    }
                    // Checked after appending. For example, after a slot switch a response with an
                    // empty items_list leaves dataList empty, so the empty view and its confirm
                    // button are shown.
                    if (dataList.isEmpty()) {
                        if (mAdapter != null) {
                            mAdapter?.setEmptyView(emptyView!!)
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The synthetic view can be null when the fragment view does not exist yet, hence the
        // check before flipping; onStop mirrors it.
        if (xMarqueeView != null) {
            xMarqueeView.startFlipping()
        }
    }

    override fun onStop() {
        super.onStop()
        if (xMarqueeView != null) {
            xMarqueeView.stopFlipping()
        }
    }

    inner class FlashSaleListAdapter(list: MutableList<TelroZoCommodityListBean>?) : BaseQuickAdapter<TelroZoCommodityListBean, BaseViewHolder>(R.layout.item_flase_sale_list, list) {

        override fun convert(holder: BaseViewHolder, item: TelroZoCommodityListBean) {
            LogHelper.i("data===", "===name===$name===time===$time")

            GlideHelper.loadImage(context, holder.getView<ImageView>(zennodex.hklm.top.R.id.commodityImageView), item.itempic)

            holder.getView<TextView>(zennodex.hklm.top.R.id.commodityTitleView).text = CommodityImageHelper.setCommodityLeftImage(context, item.shoptype, item.itemshorttitle)

            val bannerRecyclerView = holder.getView<RecyclerView>(zennodex.hklm.top.R.id.labelRecyclerView)
            bannerRecyclerView.isFocusable = false
            // A fresh label list is built on each bind, copied from item.label, so recycled rows
            // do not keep the labels of the previous item.
            val labelArray = ArrayList<String>()
            labelArray.clear()
            labelArray.addAll(item.label)
            if (labelArray.isNotEmpty()) {
                showViews(bannerRecyclerView)
                bannerRecyclerView.initRecyclerView(context, 1)
                val labelAdapter = CommodityBannerLabelAdapter(labelArray)
                bannerRecyclerView.adapter = labelAdapter
                // Tapping a label opens the same details page as tapping the row.
                labelAdapter.setOnItemClickListener { _, _, _ ->
                    //详情
                    TelroZoCommodityDetailsActivity.startActivity(context, item.id)
                }
                labelAdapter.notifyDataSetChanged()
            } else {
                // Invisible keeps the row height stable, where gone would collapse the space.
                inVisibleViews(bannerRecyclerView)
            }

            //设置价格
            holder.setText(zennodex.hklm.top.R.id.commodityPriceView, item.itemendprice)

            val oldPriceTextView = holder.getView<TextView>(zennodex.hklm.top.R.id.commodityOldPrice)
            if (!TextUtils.isEmpty(item.itemprice)) {
                // The original price gets a "¥" prefix and the setUnderLine styling; an empty
                // price clears the text, so a recycled row shows no stale value.
                oldPriceTextView.text = "¥${item.itemprice}"
                oldPriceTextView.setUnderLine()
            } else {
                oldPriceTextView.text = ""
            }

            val couponRootLayout = holder.getView<LinearLayout>(zennodex.hklm.top.R.id.couponRootLayout)
            // The coupon block shows only for a non-empty amount above zero. For example, "5"
            // shows "5元", while "0" or "" hides the block.
            if (!TextUtils.isEmpty(item.couponmoney) && item.couponmoney.toDouble() > 0) {
                holder.setText(R.id.couponNameView, StringHelper.getCouponName(context))
                holder.setText(R.id.commodityCouponPrice, item.couponmoney + "元")
                showViews(couponRootLayout)
            } else {
                goneViews(couponRootLayout)
            }
            //销量
            holder.setText(zennodex.hklm.top.R.id.commoditySaleNumber, TelroZoHelper.getSaleNumber(item.itemsale))

            val linearLayoutOne = holder.getView<LinearLayout>(R.id.bottomLayoutOne)
            val linearLayoutTwo = holder.getView<LinearLayout>(R.id.bottomLayoutTwo)
            // These two slot names switch a row to the start-time layout. With name "明日开抢" and
            // time "10:00" the text is "明日10:00准时开抢"; "即将开始" gives "10:00准时开抢". Any other name
            // shows the progress layout.
            if ("明日开抢" == name || "即将开始" == name) {
                holder.setText(zennodex.hklm.top.R.id.timeTextView, if ("明日开抢" == name) "明日${time}准时开抢" else "${time}准时开抢")
                showViews(linearLayoutTwo)
                goneViews(linearLayoutOne)
            } else {
                //随机进度
                val random = Random
                // The progress value is random, from 0 to 99, and is not taken from the item, so
                // it changes every time a row rebinds.
                val progress = random.nextInt(100)
                holder.getView<ProgressBar>(zennodex.hklm.top.R.id.progressBar).progress = progress
                showViews(linearLayoutOne)
                goneViews(linearLayoutTwo)
            }
        }
    }
}
