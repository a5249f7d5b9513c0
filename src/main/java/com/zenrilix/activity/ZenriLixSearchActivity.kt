/*
 * Runs a search entry screen with a text field, a clear button, a search button and a wrapping
 * list of past keywords. Each way of submitting a keyword (keyboard search action, search button
 * or tapping a history chip) goes through toSearchResultActivity, which saves the keyword with
 * ZenriLixHistorySearchHelper and opens ZenriLixSearchResultActivity. The history list is loaded
 * into the shared historyDataList in initData and again in onRestart, so a keyword saved before
 * leaving shows up on return. The showBack extra decides whether the back button is shown and the
 * title bar tinted.
 */
package com.zenrilix.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.base.activity.BaseActivity
import com.zenrilix.utils.ZenriLixHistorySearchHelper
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.google.android.flexbox.FlexboxLayoutManager
import com.telrozo.adapter.TelroZoSearchAdapter
import com.telrozo.bean.TelroZoSearchBean
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_exchange_shop_search.*

class ZenriLixSearchActivity : BaseActivity() {

    // Stays empty unless initData reads a non-empty extra, and only the exact value "show" enables
    // back navigation.
    private var showBack: String = ""

    companion object {
        lateinit var mActivity: ZenriLixSearchResultActivity

        /**
         * Because of the default, a caller passing only a context gets "show", so the back button
         * is visible and the title uses main_color.
         */
        fun startActivity(context: Context?, showBack: String = "show") {
            val intent = Intent(context, ZenriLixSearchActivity::class.java)
            intent.putExtra("showBack", showBack)
            context?.startActivity(intent)
        }
    }

    override fun initView() {
    }

    override fun setListener() {

        /**
         * 返回
         */
        backLayout?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }

        inputSearchView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The clear and search views appear only while the field holds text, e.g. typing "a"
            // shows them and deleting it hides them again.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    showViews(searchClearLayout, searchTextView)
                } else {
                    goneViews(searchClearLayout, searchTextView)
                }
            }
        })

        // Returning true consumes the keyboard search action, while false leaves any other action
        // to the default editor handling.
        inputSearchView?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                var imm = inputSearchView.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    mBaseActivity().currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )

                //执行搜索
                if (TextUtils.isEmpty(inputSearchView.text)) {
                    // An empty submission shows the field's hint text as the toast rather than
                    // starting a search.
                    ToastHelper.shortToast(mBaseActivity(), inputSearchView?.hint)
                } else {
                    toSearchResultActivity(inputSearchView.text.toString())
                }
                true
            } else {
                false
            }
        }

        /**
         * 清空
         */
        searchClearLayout?.setOnClickListener {
            // Setting empty text fires afterTextChanged, which also hides the clear and search
            // views.
            inputSearchView.setText("")
        }

        searchTextView?.setOnClickListener {
            // The button is hidden while the field is empty, but the check still guards the click.
            if (TextUtils.isEmpty(inputSearchView.text)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入商品名称")
            } else {
                //执行搜索
                var imm = inputSearchView.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    mBaseActivity().currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                toSearchResultActivity(inputSearchView.text.toString())
            }
        }

        clearHistoryLayout?.setOnClickListener {
            // The local list is cleared only inside the callback, after the helper reports that
            // the stored history is gone.
            ZenriLixHistorySearchHelper.cleanHistoryData(mBaseActivity()) {
                ToastHelper.shortToast(mBaseActivity(), "清除成功！")
                historyDataList.clear()
                historyAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_exchange_shop_search
    }

    override fun initData() {
        // A missing or empty extra leaves showBack as "", so the back button is hidden.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }

        if ("show" == showBack) {
            setTitleLayoutColor(
                mBaseActivity(),
                ColorHelper.getColor(mBaseActivity(), R.color.main_color)
            )
            showViews(backLayout)
        } else {
            goneViews(backLayout)
        }

        // The adapter has to exist before the history loads, because the loader refreshes through
        // the nullable historyAdapter.
        initHistorySearchAdapter()
        getHistoryData()
    }


    //---------------------------------------------start 历史搜索记录-----------------------------------------------
    var historyAdapter: TelroZoSearchAdapter? = null
    // The adapter holds this same list, so the loaders change it in place and then call
    // notifyDataSetChanged.
    val historyDataList = ArrayList<TelroZoSearchBean>()
    private fun initHistorySearchAdapter() {
        var flexboxLayoutManager = FlexboxLayoutManager(mBaseActivity())
        historyRecyclerView?.layoutManager = flexboxLayoutManager
        historyRecyclerView?.isFocusable = false
        historyAdapter = TelroZoSearchAdapter(historyDataList)
        historyRecyclerView?.adapter = historyAdapter

        // Tapping a chip searches its keyword, which also saves it to history again.
        historyAdapter?.setOnItemClickListener { _, _, position ->
            toSearchResultActivity(historyDataList[position].keyWord)
        }
    }

    // Reloads when the user comes back from the results screen, so the keyword saved on the way
    // out is listed.
    override fun onRestart() {
        super.onRestart()
        getHistoryData()
    }

    private fun getHistoryData() {
        ZenriLixHistorySearchHelper.getHistoryData(mBaseActivity()) {
            historyDataList.clear()
            historyDataList.addAll(it)
            historyAdapter?.notifyDataSetChanged()
        }
    }


    private fun toSearchResultActivity(keyword: String) {
        // The keyword is saved before the results screen opens, so onRestart can find it on
        // return.
        ZenriLixHistorySearchHelper.saveHistoryData(mBaseActivity(), keyword)
        ZenriLixSearchResultActivity.startActivity(
            mBaseActivity(),
            likeName = keyword
        )
    }

    //---------------------------------------------end 历史搜索记录-----------------------------------------------
}
