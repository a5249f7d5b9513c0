/*
 * Shows a two-pane category browser: a left list of top-level categories from the super-category
 * request, and a right list of the selected category's `second` entries. initData sets up the
 * title bar and builds both adapters over three shared lists. It then registers the result
 * observer and only after that sends the request with p = 1. On a successful result the top-level
 * entries fill titleDataList with the first one checked. A title tap then refills listDataList in
 * place, so the adapters keep pointing at the same list objects.
 */
package com.telrozo.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.fragment.BaseFragment
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoSearchActivity
import com.telrozo.adapter.ClassificationListListAdapter
import com.telrozo.adapter.ClassificationListTitleAdapter
import com.telrozo.bean.SuperCategoryBean
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R

class ClassificationListRootFragment : BaseFragment() {

    companion object {
        /**
         * newInstance stores both values in the arguments Bundle, which the lazy properties below
         * read; passing "show" is the only way to get a working back button.
         */
        fun newInstance(showBack: String = "hide", title: String = "分类") = ClassificationListRootFragment().apply {
            arguments = Bundle().apply {
                putString("showBack", showBack)
                putString("title", title)
            }
        }
    }

    /**
     * Read once on first use. A missing value falls back to "hide", and any value other than
     * exactly "show" hides the back control.
     */
    private val showBack by lazy { arguments().getString("showBack") ?: "hide" }
    private val title by lazy { arguments().getString("title") ?: "" }

    /**
     * Holds the full response. titleDataList receives the same bean objects, so checking a title
     * also marks the matching entry here.
     */
    private val dataList = arrayListOf<SuperCategoryBean>()

    private val titleDataList = arrayListOf<SuperCategoryBean>()
    private val listDataList = arrayListOf<SuperCategoryBean>()
    private var titleAdapter: ClassificationListTitleAdapter? = null
    private var listAdapter: ClassificationListListAdapter? = null

    private var telroZoViewModel: TelroZoViewModel? = null

    override fun setListener() {
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // The listener is attached in both modes, so in hide mode a tap on the gone layout
            // does nothing.
            if (showBack == "show") {
                mBaseActivity().finish()
            }
        }
        view?.findViewById<LinearLayout>(R.id.searchRootLayout)?.setOnClickListener {
            TelroZoSearchActivity.startActivity(mBaseActivity())
        }
    }

    override fun initData() {
        if (showBack == "show") {
            setTitleLayoutColor(
                mBaseActivity(),
                ColorHelper.getColor(
                    mBaseActivity(),
                    R.color.main_color
                )
            )
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }
        view?.findViewById<TextView>(R.id.centerTextView)?.text = title
        initTitleAdapter()
        initListAdapter()
        initViewModel()
        // Only the first page is requested, and the map goes through ParamsHelper before the
        // ViewModel receives it.
        val map = hashMapOf<String, Any>()
        map["p"] = 1
        telroZoViewModel?.requestSuperCategory(mBaseActivity(), ParamsHelper.getParams(map))
    }

    private fun initTitleAdapter() {
        view?.findViewById<RecyclerView>(R.id.titleRecyclerView)?.initRecyclerView(mBaseActivity(), orientation = RecyclerView.VERTICAL)?.run {
            isFocusable = false
        }
        titleAdapter = ClassificationListTitleAdapter(titleDataList)
        view?.findViewById<RecyclerView>(R.id.titleRecyclerView)?.adapter = titleAdapter
        // Example: with four categories and a tap at position 2, indexes 0, 1 and 3 become
        // unchecked and 2 becomes checked. The right list is then refilled with category 2's
        // `second` entries.
        titleAdapter?.setOnItemClickListener { _, _, position ->
            for ((j, _) in titleDataList.withIndex()) {
                titleDataList[j].isChecked = (j == position)
            }
            titleAdapter?.notifyDataSetChanged()
            listDataList.clear()
            listAdapter?.notifyDataSetChanged()
            listDataList.addAll(titleDataList[position].second)
            listAdapter?.notifyDataSetChanged()
            if (listDataList.isNotEmpty()) {
                // Scrolling to the top is skipped for an empty list, which has no position 0.
                view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.scrollToPosition(0)
            }
        }

    }

    private fun initListAdapter() {
        view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.initRecyclerView(mBaseActivity(), orientation = RecyclerView.VERTICAL)?.run {
            isFocusable = false
        }
        listAdapter = ClassificationListListAdapter(listDataList)
        view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.adapter = listAdapter


    }

    override fun initView() {
    }

    override fun getLayout() = R.layout.activity_classification_list


    private fun initViewModel() {
        telroZoViewModel = ViewModelProvider(this)[TelroZoViewModel::class.java]
        telroZoViewModel?.requestSuperCategoryResult()?.observe(this) {
            // errcode 1 and 200 both count as success. Any other code, including a null result,
            // shows errmsg as a toast and leaves the lists as they were.
            if (it?.errcode == 1 || it?.errcode == 200) {
                if (it?.data != null) {
                    val list = it?.data as ArrayList<SuperCategoryBean>
                    // All three lists are cleared before refilling, so a repeated result replaces
                    // the old entries rather than appending to them.
                    dataList.clear()
                    titleDataList.clear()
                    listDataList.clear()
                    if (list.isNotEmpty()) {
                        dataList.addAll(list)
                    }
                    // Sub-categories inherit the parent category id
                    for (i in 0..dataList.size - 1) {
                        // For a category with no children the range is 0..-1, which is empty, so
                        // the inner body never runs.
                        for (j in 0..dataList[i].second.size - 1) {
                            LogHelper.i("data===","===dataList[i].cat_id==="+dataList[i].cat_id)
                            dataList[i].second[j].cat_id = dataList[i].cat_id
                            LogHelper.i("data===","===dataList[i].second[j].cat_id==="+dataList[i].second[j].cat_id)
                        }
                    }
                    titleDataList.addAll(dataList)
                    if (titleDataList.isNotEmpty()) {
                        // Example: three categories get isChecked values true, false and false, so
                        // the first one shows as selected.
                        for ((i, _) in titleDataList.withIndex()) {
                            titleDataList[i].isChecked = (i == 0)
                        }
                        // The right list starts with the first category's children, matching the
                        // checked title.
                        listDataList.addAll(titleDataList[0].second)
                    }
                    for (j in 0..listDataList.size - 1) {
                        LogHelper.i("data===","===listDataList[j].cat_id==="+listDataList[j].cat_id)
                    }
                    titleAdapter?.notifyDataSetChanged()
                    listAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }


}
