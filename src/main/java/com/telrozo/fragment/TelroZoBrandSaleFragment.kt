/*
 * Renders one brand card from a BrandCommodityListDataBean held in the fragment arguments. The
 * card shows background and logo images, the name, the title, an optional horizontal label row and
 * a three-column grid of items. Tapping the card opens the brand details by brand_id, and tapping
 * a grid item opens that item's commodity details.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.telrozo.activity.BrandDetailsActivity
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.adapter.BrandSaleItemAdapter
import com.telrozo.adapter.CommodityBannerLabelAdapter
import com.telrozo.bean.BrandCommodityListBean
import com.telrozo.bean.BrandCommodityListDataBean
import com.utils.GlideHelper
import com.belsaren.cn.R

class TelroZoBrandSaleFragment : BaseFragment() {

    /**
     * Read once, on first use, from the "data" argument; newInstance falls back to an empty bean.
     */
    private val bean: BrandCommodityListDataBean by lazy {
        arguments().getSerializable("data") as BrandCommodityListDataBean
    }
    /**
     * The grid adapter is bound to this list, which is refilled in place from bean.items.
     */
    private val dataList = ArrayList<BrandCommodityListBean>()
    private var mAdapter: BrandSaleItemAdapter? = null

    override fun getLayout(): Int {
        return R.layout.fragment_tao_shop_brand_sale
    }

    override fun initView() {

    }

    override fun setListener() {
        view?.findViewById<FrameLayout>(R.id.brandRootLayout)?.let {
            it.setOnClickListener {
                BrandDetailsActivity.startActivity(mBaseActivity(), brandId = bean.brand_id)
            }
        }
    }

    override fun initData() {
        // Must run first, so that the notifyDataSetChanged at the end of initData has an adapter
        // to refresh.
        initAdapter()
        GlideHelper.loadImage(mBaseActivity(), view?.findViewById<ImageView>(R.id.bgImageView), bean.backimage)
        GlideHelper.loadImage(mBaseActivity(), view?.findViewById<ImageView>(R.id.brandImageView), bean.brand_logo)
        view?.findViewById<TextView>(R.id.brandNameView)?.let { it.text = bean.fq_brand_name }
        view?.findViewById<TextView>(R.id.brandContentView)?.let { it.text = bean.title }
        view?.findViewById<RecyclerView>(R.id.labelRecyclerView)?.initRecyclerView(mBaseActivity(), horizontal = 1)
        view?.findViewById<RecyclerView>(R.id.labelRecyclerView)!!.isFocusable = false
        val labelDataList = ArrayList<String>()
        labelDataList.clear()
        labelDataList.addAll(bean.label)
        // With no labels the label RecyclerView is set up but never gets an adapter, so it stays
        // empty.
        if (labelDataList.isNotEmpty()) {
            view?.findViewById<RecyclerView>(R.id.labelRecyclerView)!!.initRecyclerView(context, horizontal = 1)
            view?.findViewById<RecyclerView>(R.id.labelRecyclerView)!!.adapter = CommodityBannerLabelAdapter(labelDataList)
        }
        dataList.clear()
        dataList.addAll(bean.items)
        mAdapter?.notifyDataSetChanged()
    }

    private fun initAdapter() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.initRecyclerView(mBaseActivity(), spanCount = 3)
            ?.isFocusable = false
        mAdapter = BrandSaleItemAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.adapter = mAdapter
        // The position indexes dataList, the same list the adapter shows, so it maps to the tapped
        // item's id.
        mAdapter?.setOnItemClickListener { _, _, position ->
            TelroZoCommodityDetailsActivity.startActivity(mBaseActivity(), dataList[position].id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(bean: BrandCommodityListDataBean =
                            BrandCommodityListDataBean()): TelroZoBrandSaleFragment {
            val fragment = TelroZoBrandSaleFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", bean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
