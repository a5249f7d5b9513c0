/*
 * Shows a titled two-span grid of commodity items passed in through the launching Intent, and
 * opens a details screen when one is tapped. startActivity packs the "showBack", "title" and
 * serializable "list" extras; initData reads them back, sets up the title bar and adapter, then
 * fills dataList and refreshes. The back listener and the item click handler both read fields that
 * initData fills.
 */
package com.zenrilix.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.activity.BaseActivity
import com.zenrilix.adapter.ZenriLixCommodityAdapter
import com.zenrilix.bean.ZenriLixCommodityListBean
import com.ixbevan.initRecyclerView
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.utils.ColorHelper
import com.belsaren.cn.R

class ZenriLixFlashSaleActivity : BaseActivity() {

    companion object {

        @SuppressLint("StaticFieldLeak")
        lateinit var mActivity: ZenriLixFlashSaleActivity

        /**
         * With the defaults, a caller passing only a context gets a visible back button, the fixed
         * title and an empty grid.
         */
        fun startActivity(
            context: Context?,
            showBack: String? = "show",
            title: String? = "限时抢购",
            list: ArrayList<ZenriLixCommodityListBean> = ArrayList()
        ) {
            // A null context ends the call before any Intent is built.
            if (context == null) return
            Intent(context, ZenriLixFlashSaleActivity::class.java).apply {
                context?.startActivity(putExtra("showBack", showBack).putExtra("title", title).putExtra("list", list))
            }
        }
    }

    /**
     * Stays "" unless the matching extra is non-empty; only the exact value "show" counts as
     * showing the back area.
     */
    private var getShowBack = ""
    private var getTitle = ""

    private var mAdapter: ZenriLixCommodityAdapter? = null
    
    private var dataList: ArrayList<ZenriLixCommodityListBean> = ArrayList()
    
    override fun getLayoutResource(): Int {
        return R.layout.activity_exchange_shop_flash_sale
    }

    override fun initView() {
        mActivity = this@ZenriLixFlashSaleActivity
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // Any value other than "show", e.g. "hide", leaves the back area hidden and the tap
            // with no effect.
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        // TextUtils.isEmpty is true for both null and "", so either case keeps the default "".
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }

        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            findViewById<View>(R.id.backLayout).showViews()
        } else {
            findViewById<View>(R.id.backLayout).goneViews()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.let {
            it.text = getTitle
        }

        initAdapter()

        //商品列表
        dataList.clear()
        // startActivity always puts a "list" extra, so on that path the cast receives a list,
        // possibly an empty one.
        dataList.addAll(intent.getSerializableExtra("list") as ArrayList<ZenriLixCommodityListBean>)
        mAdapter?.notifyDataSetChanged()
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            initRecyclerView(mBaseActivity(), spanCount = 2)
        }

        mAdapter = ZenriLixCommodityAdapter(dataList).apply {
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = this
        }
        // position indexes dataList directly, so the grid order must match dataList; the tapped
        // item's id goes to the details screen.
        mAdapter?.setOnItemClickListener { _, _, position ->
            ZenriLixDetailsActivity.startActivity(mBaseActivity(), itemId = dataList[position].id)
        }
    }
}
