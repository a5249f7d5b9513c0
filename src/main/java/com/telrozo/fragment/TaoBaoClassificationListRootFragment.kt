/*
 * Shows a two-pane category screen. The left pane lists categories loaded through
 * TelroZoViewModel, and the right pane holds only the selected category. initData builds both
 * adapters before it creates the view model and calls requestCategory, so the result observer can
 * refresh them. The adapters are backed by the ArrayLists below, so every change is made in place
 * and then followed by notifyDataSetChanged.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoSearchActivity
import com.telrozo.adapter.TaoBaoClassificationListListAdapter
import com.telrozo.adapter.TaoBaoClassificationListTitleAdapter
import com.telrozo.bean.CategoryBean
import com.obralor.TelroZoHttpResult
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

class TaoBaoClassificationListRootFragment : BaseFragment() {
    /**
     * Only the exact value "show" turns on the back button and its finish action; a missing
     * argument falls back to "hide".
     */
    private val showBack: String by lazy {
        arguments().getString("showBack")?: "hide"
    }
    /**
     * The empty title is used only when the argument is absent, because newInstance always puts a
     * title, defaulting to "分类".
     */
    private val title: String by lazy {
        arguments().getString("title")?: ""
    }
    private var telroZoViewModel: TelroZoViewModel? = null
    /**
     * 列表数据
     */
    private val dataList = ArrayList<CategoryBean>()
    /**
     * title
     */
    private val titleDataList = ArrayList<CategoryBean>()
    /**
     * list
     */
    private val listDataList = ArrayList<CategoryBean>()
    /**
     * The entries in titleDataList are the same CategoryBean objects as in dataList, so isChecked
     * changes show in both lists.
     */
    private var titleAdapter: TaoBaoClassificationListTitleAdapter? = null
    /**
     * After a load or a title tap, listDataList holds exactly one CategoryBean, the selected one.
     */
    private var listAdapter: TaoBaoClassificationListListAdapter? = null

    override fun getLayout(): Int {
        return R.layout.activity_tao_shop_classification_list
    }

    override fun initView() {

    }

    override fun setListener() {
        view?.findViewById<LinearLayout>(R.id.backLayout)?.let {
            it.setOnClickListener {
                // In "hide" mode the layout is gone, and this guard keeps the host activity open
                // even if it is tapped.
                if ("show" == showBack) {
                    mBaseActivity().finish()
                }
            }
        }
        view?.findViewById<LinearLayout>(R.id.searchRootLayout)?.let {
            it.setOnClickListener {
                TelroZoSearchActivity.startActivity(mBaseActivity())
            }
        }
    }

    override fun initData() {
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(view?.findViewById(R.id.backLayout))
        } else {
            goneViews(view?.findViewById(R.id.backLayout))
        }
        view?.findViewById<TextView>(R.id.centerTextView)?.text = title
        // Adapters must exist before the view model is observed, otherwise the observer's nullable
        // notifyDataSetChanged calls would be skipped.
        initTitleAdapter()
        initListAdapter()
        initViewModel()
        telroZoViewModel?.requestCategory(mBaseActivity())
    }

    private fun initTitleAdapter() {
        view?.findViewById<RecyclerView>(R.id.titleRecyclerView)
            ?.initRecyclerView(mBaseActivity(), spanCount = 1)
            ?.isFocusable = false
        titleAdapter = TaoBaoClassificationListTitleAdapter(titleDataList)
        view?.findViewById<RecyclerView>(R.id.titleRecyclerView)
            ?.adapter = titleAdapter
        titleAdapter?.setOnItemClickListener { _, _, position ->
            for (i in 0..titleDataList.size -1) {
                titleDataList[i].isChecked = i == position
            }
            titleAdapter?.notifyDataSetChanged()
            // The right list is emptied and refreshed, then given the tapped category and
            // refreshed again, so it shows that category alone.
            listDataList.clear()
            listAdapter?.notifyDataSetChanged()
            listDataList.add(titleDataList[position])
            listAdapter?.notifyDataSetChanged()
            // After the add the list always holds one entry, so the right pane scrolls back to its
            // top.
            if (listDataList.isNotEmpty()) {
                view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.let {
                    it.scrollToPosition(0)
                }
            }
        }
    }

    private fun initListAdapter() {
        view?.findViewById<RecyclerView>(R.id.listRecyclerView)
            ?.initRecyclerView(mBaseActivity(), spanCount = 1)
            ?.isFocusable = false
        listAdapter = TaoBaoClassificationListListAdapter(listDataList)
        view?.findViewById<RecyclerView>(R.id.listRecyclerView)
            ?.adapter = listAdapter
    }

    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this).get(TelroZoViewModel::class.java)
        telroZoViewModel?.requestCategoryResult()?.observe(this) { it: TelroZoHttpResult<*>? ->
            // Result codes 1 and 200 both count as success
            if (it == null || (1 != it.errcode && 200 != it.errcode)) {
                // On failure the toast shows errmsg, or null when the whole result is null, and
                // the lists keep their old contents.
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
                return@observe
            }
            // A success with null data also leaves the lists as they were.
            it.data?.let { it1 ->
                dataList.clear()
                titleDataList.clear()
                listDataList.clear()
                dataList.addAll(it1 as ArrayList<CategoryBean>)
                titleDataList.addAll(dataList)
                if (titleDataList.isNotEmpty()) {
                    // A fresh load always selects the first category: with 3 categories the flags
                    // become true, false, false and listDataList holds category 0.
                    for (i in 0..titleDataList.size -1) {
                        titleDataList[i].isChecked = i == 0
                    }
                    listDataList.add(titleDataList[0])
                }
                titleAdapter?.notifyDataSetChanged()
                listAdapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * The values go into a Bundle so that the lazy fields above can read them back when the
         * fragment is recreated.
         */
        fun newInstance(showBack: String = "hide",
                        title: String = "分类")
            : TaoBaoClassificationListRootFragment {
            val fragment = TaoBaoClassificationListRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
