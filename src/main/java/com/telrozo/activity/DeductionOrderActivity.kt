/*
 * Shows a list of voucher collection records fetched through TelroZoViewModel and opens a
 * commodity details screen for the tapped record. initData first reads the launch extras to set up
 * the back button and title. It then sets up the view model observer, the adapter and the refresh
 * layout, in that order. A refresh clears dataList and sends a new request, and each response the
 * observer receives appends its records to dataList and redraws the list. The tap handler picks
 * the details screen from the record's type and, for jd and pdd records, from whether ext_params
 * is present.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.activity.BaseActivity
import com.dalrano.activity.DouYinCommodityDetailsActivity
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.showViews
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telrozo.adapter.DeductionOrderAdapter
import com.telrozo.bean.VoucherCollectionRecordBean
import com.telrozo.bean.VoucherCollectionRecordDataBean
import com.telrozo.bean.VoucherCollectionRecordExtParamsBean
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

/**
 * 抵扣订单
 */
class DeductionOrderActivity : BaseActivity() {
	private var telroZoViewModel: TelroZoViewModel? = null
	/**
	 * Only the exact value "show" makes the back layout visible and clickable; a missing or empty
	 * extra leaves it "", so the layout is hidden and taps on it do nothing.
	 */
	private var showBack = ""//是否显示返回按钮 show：显示
	private var pageTitle = ""
	private var mAdapter: DeductionOrderAdapter? = null
	/**
	 * Shared by the adapter, the tap handler and the observer; the tap position indexes straight
	 * into this list.
	 */
	private val dataList = ArrayList<VoucherCollectionRecordBean>()
	private var pageIndex = 1//当前页码
	/**
	 * Cleared when a load-more request goes out and set back to true whenever the observer gets
	 * any response, success or error.
	 */
	private var canLoadMore = true

	companion object {
		lateinit var mActivity: DeductionOrderActivity

		/**
		 * showBack defaults to "show", so callers that pass nothing get a visible back button and
		 * the main_color title bar.
		 */
		fun startActivity(context: Context?, showBack: String = "show", title: String = "") {
			val intent = Intent(context, DeductionOrderActivity::class.java)
			intent.putExtra("showBack", showBack)
			intent.putExtra("title", title)
			context?.startActivity(intent)
		}
	}

	override fun getLayoutResource(): Int = R.layout.activity_deduction_order

	override fun initView() {
		// Publishes this instance through the companion's mActivity, replacing whatever instance
		// was stored before.
		mActivity = this
	}

	override fun setListener() {
		findViewById<LinearLayout?>(R.id.backLayout)?.setOnClickListener {
			// Matches the visibility rule in initData, so a hidden back layout can never close the
			// screen.
			if ("show" == showBack) {
				mBaseActivity().finish()
			}
		}
	}

	override fun initData() {
		if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
			showBack = intent.getStringExtra("showBack").toString()
		}
		if ("show" == showBack) {
			setTitleLayoutColor(mBaseActivity() as AppCompatActivity, ColorHelper.getColor(mBaseActivity(), R.color.main_color))
			findViewById<LinearLayout?>(R.id.backLayout).showViews()
		} else {
			findViewById<LinearLayout?>(R.id.backLayout).goneViews()
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
			pageTitle = intent.getStringExtra("title").toString()
		}
		findViewById<TextView?>(R.id.centerTextView)?.text = pageTitle

		// The observer is registered before the refresh layout gets its listeners, so every
		// request sent from those listeners already has a receiver.
		initViewModel()
		initAdapter()
		initRefresh()
	}

	private fun initAdapter() {
		findViewById<RecyclerView?>(R.id.recyclerView)?.initRecyclerView(
			mBaseActivity(), orientation = RecyclerView.VERTICAL)?.isFocusable = false
		mAdapter = DeductionOrderAdapter(dataList)
		findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = mAdapter
		// Routes by type: "taoke" and "dy" open by good_id, "jd" and "pdd" prefer ext_params when
		// it is non-null, and any other type does nothing on tap.
		mAdapter?.setOnItemClickListener { _, _, position ->
			if ("taoke" == dataList[position].type) {//淘宝
				TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), dataList[position].good_id)
			} else if ("dy" == dataList[position].type) {//抖音
				DouYinCommodityDetailsActivity.startActivity(mBaseActivity(), dataList[position].good_id)
			} else if ("jd" == dataList[position].type) {//京东
				if (dataList[position].ext_params != null) {
					// ext_params is parsed with Gson into VoucherCollectionRecordExtParamsBean and
					// its skuid is passed on, so it must hold JSON that Gson can map; fromJson
					// throws on malformed JSON and nothing here catches it.
					val voucherCollectionRecordExtParamsBean = Gson().fromJson(dataList[position].ext_params, VoucherCollectionRecordExtParamsBean::class.java)
					JinDongCommodityDetails1Activity.startActivity(mBaseActivity(), voucherCollectionRecordExtParamsBean.skuid)
				} else {
					JinDongCommodityDetailsActivity.startActivity(mBaseActivity(), commodityId = dataList[position].good_id)
				}
			} else if ("pdd" == dataList[position].type) {//拼多多
				if (dataList[position].ext_params != null) {
					val voucherCollectionRecordExtParamsBean = Gson().fromJson(dataList[position].ext_params, VoucherCollectionRecordExtParamsBean::class.java)
					// Same two-way choice as jd: goods_sign from the parsed ext_params when
					// present, otherwise good_id with the other details screen.
					PinDuoDuoCommodityDetails1Activity.startActivity(mBaseActivity(), voucherCollectionRecordExtParamsBean.goods_sign)
				} else {
					PinDuoDuoCommodityDetailsActivity.startActivity(mBaseActivity(), commodityId = dataList[position].good_id)
				}
			}
		}
		mAdapter?.notifyDataSetChanged()
	}

	private fun initRefresh() {
		findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.initSmartRefreshLayout(
			enableLoadMore = false, refreshListener = {
				pageIndex = 1
				dataList.clear()
				mAdapter?.notifyDataSetChanged()
				telroZoViewModel?.requestVoucherCollectionRecord(mBaseActivity())
			}, loadMoreListener = {
				if (canLoadMore) {
					// canLoadMore blocks a second load-more request until the observer sets it back
					// after a response.
					pageIndex++
					canLoadMore = false
					telroZoViewModel?.requestVoucherCollectionRecord(mBaseActivity())
				}
			})
	}

	private fun initViewModel() {
		telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
		telroZoViewModel?.requestVoucherCollectionRecordResult()?.observe(this) {
			// Both finish calls run on every response, so whichever of refresh or load-more is
			// pending stops its indicator.
			findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishRefresh()
			findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishLoadMore()
			canLoadMore = true
			// Only errcode 1 or 200 counts as success. Any other code, including the null errcode
			// that a null result yields, takes the toast branch. For example, errcode 500 shows
			// errmsg and leaves dataList unchanged.
			if (it?.errcode != 1 && it?.errcode != 200) {
				ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
			} else {
				if (it?.data != null) {
					val bean = it.data as VoucherCollectionRecordDataBean
					// An empty bean.data adds nothing, but the adapter is still notified, so a
					// refresh that returns no records shows an empty list.
					if (bean.data.isNotEmpty()) {
						dataList.addAll(bean.data)
					}
					mAdapter?.notifyDataSetChanged()
				}
			}
		}
	}
}
