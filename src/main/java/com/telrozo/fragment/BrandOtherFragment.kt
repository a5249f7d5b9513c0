/*
 * Shows the brands of one category in a one-column list. The category id comes from the arguments
 * set by newInstance, with "0" as the default, and is sent as category_id through BrandViewModel.
 * On a success code the observer rebuilds the list from the brands that have at least one item.
 * Other codes toast the error message.
 */
package com.telrozo.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.initRecyclerView
import com.telrozo.adapter.BrandOtherAdapter
import com.telrozo.bean.BrandOtherDataBean
import com.telrozo.bean.BrandOtherListBean
import com.telrozo.viewmodel.BrandViewModel
import com.obralor.ParamsHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

/**
 * desc   : 品牌 其他类
 */
class BrandOtherFragment : BaseFragment() {
    /**
     * Read once, on first use; a missing key yields "0", the same as newInstance's default.
     */
    private val getCategoryId by lazy { arguments().getString("categoryId") ?: "0" }
    private var mAdapter: BrandOtherAdapter? = null
    private val dataList = arrayListOf<BrandOtherListBean>()
    private var brandViewModel: BrandViewModel? = null


    override fun getLayout(): Int = R.layout.fragment_brand_other


    override fun initView() {
    }

    override fun initData() {
        // The view model must be bound first, or the ?. call below skips the request.
        initViewModel()
        initAdapter()
        val params = hashMapOf<String, Any>()
        params["category_id"] = getCategoryId
        brandViewModel?.requestBrandOther(mBaseActivity(), ParamsHelper.getParams(params))
    }

    private fun initAdapter() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.initRecyclerView(mBaseActivity(), spanCount = 1)
            ?.isFocusable = false
        mAdapter = BrandOtherAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * viewModel绑定
     */
    private fun initViewModel() {
        brandViewModel = ViewModelProvider(this).get(BrandViewModel::class.java)

        //品牌格式结果
        brandViewModel?.requestBrandOtherResult()?.observe(this) {
            // Success is errcode 1 or 200; anything else, a null response included, toasts errmsg.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it.data != null) {
                    val listDataBean = it.data as BrandOtherDataBean
                    // Example: brands A, B and C, where B has no items, give rows A and C; an
                    // empty brands list keeps the old rows.
                    if (listDataBean.brands.isNotEmpty()) {
                        dataList.clear()
                        for (i in listDataBean.brands.indices) {
                            if (listDataBean.brands[i].items.isNotEmpty()) {
                                dataList.add(listDataBean.brands[i])
                            }
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }


    override fun setListener() {

    }


    companion object {
        /**
         * Stores categoryId under the key that getCategoryId reads.
         */
        fun newInstance(categoryId: String = "0"): BrandOtherFragment {
            val args = Bundle()
            val fragment = BrandOtherFragment()
            args.putString("categoryId", categoryId)
            fragment.arguments = args
            return fragment
        }

    }
}
