/*
 * Shows a brand screen with two lists, a one-column brand list and a two-column hot-commodity
 * grid. initData binds the BrandViewModel observers, attaches each adapter to its backing list,
 * then sends both requests with page 1. Each observer refills its own list only on a success code
 * with data, then refreshes its adapter. Other codes show the error message as a toast. Tapping a
 * hot item opens the commodity details for that item's id.
 */
package com.telrozo.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.adapter.BrandSaleAdapter
import com.telrozo.adapter.BrandSaleHotCommodityAdapter
import com.telrozo.bean.BrandCommodityDataBean
import com.telrozo.bean.BrandCommodityListDataBean
import com.telrozo.bean.BrandSaleCommodityListBean
import com.telrozo.bean.HotCommodityListDataBean
import com.telrozo.viewmodel.BrandViewModel
import com.obralor.ParamsHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

/**
 * desc   : 品牌 全部
 */
class BrandAllFragment : BaseFragment() {
    private var mAdapter: BrandSaleAdapter? = null
    /**
     * The adapters wrap these same list instances, so observers change the lists in place and then
     * only notify.
     */
    private val dataList = arrayListOf<BrandCommodityListDataBean>()
    private var brandViewModel: BrandViewModel? = null
    private var hotAdapter: BrandSaleHotCommodityAdapter? = null
    private val hotDataList = arrayListOf<BrandSaleCommodityListBean>()

    override fun getLayout(): Int = R.layout.fragment_brand_all


    override fun initView() {
    }

    override fun initData() {
        // Binding runs first so the view model exists when the requests below use it; without it
        // the ?. calls would skip both requests.
        initViewModel()
        initAdapter()
        initHotCommodityAdapter()

        //请求品牌列表
        val params = hashMapOf<String, Any>()
        // One page-1 map feeds both the brand list request and the hot list request.
        params["p"] = 1
        brandViewModel?.requestCommodityList(mBaseActivity(), ParamsHelper.getParams(params))
        brandViewModel?.requestHotCommodityList(mBaseActivity(), ParamsHelper.getParams(params))

    }

    private fun initAdapter() {
        // Nothing is attached if the fragment's view does not exist yet, since every lookup goes
        // through view?.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 1)
            ?.isFocusable = false
        mAdapter = BrandSaleAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
    }

    private fun initHotCommodityAdapter() {
        view?.findViewById<RecyclerView>(R.id.hotRecyclerView)
            ?.initRecyclerView(mBaseActivity(), spanCount = 2)?.isFocusable = false
        hotAdapter = BrandSaleHotCommodityAdapter(hotDataList)
        view?.findViewById<RecyclerView>(R.id.hotRecyclerView)?.adapter = hotAdapter
        // position indexes hotDataList, the list this adapter was built with.
        hotAdapter?.setOnItemClickListener { _, _, position ->
            TelroZoCommodityDetailsActivity.startActivity(
                mBaseActivity(),
                hotDataList[position].id
            )
        }
        hotAdapter?.notifyDataSetChanged()

    }

    /**
     * viewModel绑定
     */
    private fun initViewModel() {
        brandViewModel = ViewModelProvider(this).get(BrandViewModel::class.java)

        //品牌列表结果
        brandViewModel?.requestCommodityListResult()?.observe(this) {
            // Only errcode 1 or 200 counts as success; a null response falls to the else branch
            // and passes a null message to the toast.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    // Throws ClassCastException if data holds some other type.
                    val bean = it.data as BrandCommodityDataBean
                    // An empty result keeps the previous rows instead of clearing them, yet the
                    // adapter is still notified.
                    if (bean.brand_prefecture.isNotEmpty()) {
                        dataList.clear()
                        dataList.addAll(bean.brand_prefecture)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        //热门推荐结果
        brandViewModel?.requestHotCommodityListResult()?.observe(this) {
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val dataBean = it.data as HotCommodityListDataBean
                    if (dataBean.items.isNotEmpty()) {
                        hotDataList.clear()
                        hotDataList.addAll(dataBean.items)
                    }
                    hotAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }


    override fun setListener() {

    }

}
