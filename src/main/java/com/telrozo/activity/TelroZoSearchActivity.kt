/*
 * Shows a search screen with a text field and three keyword lists: locally stored history, hot
 * keywords and a ranking list from the network. Submitting the field or tapping any list item
 * opens the result screen. initData builds the tab strip, wires the three RecyclerViews to their
 * backing lists and loads history, then creates the view model and sends both network requests,
 * whose LiveData observers refill the lists. Every search path ends in toSearchResultActivity,
 * which saves the keyword to history and then starts the result activity with the currently
 * selected tab index. That index starts from the launching intent and is updated by the ViewPager
 * binding, and history is reloaded on onRestart so newly saved keywords appear when the user
 * returns.
 */
package com.telrozo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.EmptyFragment
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.google.android.flexbox.FlexboxLayoutManager
import com.telrozo.adapter.TelroZoNetWorkSearchAdapter
import com.telrozo.adapter.TelroZoSearchAdapter
import com.telrozo.bean.TelroZoHotSearchDataBean
import com.telrozo.bean.TelroZoNetWorkSearchDataBean
import com.telrozo.bean.TelroZoNetWorkSearchListBean
import com.telrozo.bean.TelroZoSearchBean
import com.telrozo.utils.TelroZoHistorySearchHelper
import com.obralor.ParamsHelper
import com.obralor.TelroZoHttpResult
import com.utils.ColorHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.dorreria.TelroZoSearchViewModel
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_tao_shop_search.*

/**
 * 描述：搜索Activity
 */
class TelroZoSearchActivity : BaseActivity() {

    companion object {

        /**
         * Starts this screen, and a null context returns without doing anything. currentPosition
         * is stored under the key "currentPosition", which initData reads back with a default of 0
         * to pick the tab shown first.
         */
        fun startActivity(mContext: Context?, currentPosition: Int = 0) {
            if (mContext == null) return
            val intent = Intent(mContext, TelroZoSearchActivity::class.java)
            intent.putExtra("currentPosition", currentPosition)
            mContext?.startActivity(intent)
        }
    }

    // Assigned in initViewModel and null until then, so earlier calls through the safe operator
    // are skipped.
    private var telroZoSearchViewModel: TelroZoSearchViewModel? = null
    // Holds the text last submitted from the keyboard action or the search button. Tapped list
    // items pass their keyword straight to toSearchResultActivity without updating it.
    private var keyWord = ""
    // Selected tab index: seeded from the intent, changed by the ViewPager listener and forwarded
    // to the result activity with each search.
    private var currentPosition = 0
    // Filled from titleList in initTabLayout, one bean per title, each with an empty id.
    private var titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    // One EmptyFragment per title, so the ViewPager has as many pages as there are tabs.
    private val fragmentsList = ArrayList<Fragment>()
    // The order of these labels defines the index kept in currentPosition.
    private val titleList = arrayOf("淘宝", "京东", "拼多多", "抖音电商")
    private var historyAdapter: TelroZoSearchAdapter? = null
    // Passed to historyAdapter at construction and afterwards only cleared and refilled in place,
    // always followed by notifyDataSetChanged.
    internal var historyDataList = ArrayList<TelroZoSearchBean>()
    private var hotAdapter: TelroZoSearchAdapter? = null
    private var hotDataList = ArrayList<TelroZoSearchBean>()
    private var netWorkAdapter: TelroZoNetWorkSearchAdapter? = null
    private var netWorkDataList = ArrayList<TelroZoNetWorkSearchListBean>()

    override fun initView() {
        //设置状态栏颜色
        setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.white))
    }

    @SuppressLint("NewApi")
    override fun setListener() {
        backLayout?.setOnClickListener {
            finish()
        }
        inputSearchView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The clear and search buttons are visible only while the field holds text. Clearing
            // it through searchClearLayout hides them again through this same callback.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    showViews(searchClearLayout, searchTextView)
                } else {
                    goneViews(searchClearLayout, searchTextView)
                }
            }

        })
        // Handles the keyboard's search action and returns true to consume it. Any other action
        // returns false so default handling continues.
        inputSearchView?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = inputSearchView.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as
                        InputMethodManager
                // The keyboard is hidden before the empty check, so it closes even when only the
                // hint is shown as a toast.
                imm.hideSoftInputFromWindow(mBaseActivity().currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
                // For an empty field the field's own hint is shown as the toast text and no search
                // starts.
                if (TextUtils.isEmpty(inputSearchView.text)) {
                    ToastHelper.shortToast(mBaseActivity(), inputSearchView?.hint)
                } else {
                    //关键字
                    keyWord = inputSearchView.text.toString()
                    toSearchResultActivity(inputSearchView.text.toString())
                }
                true
            } else {
                false
            }
        }
        searchClearLayout?.setOnClickListener {
            inputSearchView.setText("")
        }
        // Follows the same flow as the keyboard search action. The differences are that empty
        // input shows a fixed prompt and the keyboard is hidden only when a search actually
        // starts.
        searchTextView?.setOnClickListener {
            if (TextUtils.isEmpty(inputSearchView.text)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入商品名称")
            } else {
                val imm = inputSearchView.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as
                        InputMethodManager
                imm.hideSoftInputFromWindow(mBaseActivity().currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
                //关键字
                keyWord = inputSearchView.text.toString()
                toSearchResultActivity(inputSearchView.text.toString())
            }
        }
        clearHistoryLayout?.setOnClickListener {
            // The visible list is emptied only inside the callback, once the helper invokes it
            // after clearing the stored history.
            TelroZoHistorySearchHelper.cleanHistoryData(mBaseActivity()) {
                ToastHelper.shortToast(mBaseActivity(), "清除成功！")
                historyDataList.clear()
                historyAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initData() {
        // If the extra is missing, tab 0 is used.
        currentPosition = intent.getIntExtra("currentPosition", 0)
        LogHelper.i("data===", "===currentPosition===${currentPosition}")
        // The instruction line is built from HTML so the step numbers and separators get their own
        // colors and sizes.
        contentTextView?.text =
            Html.fromHtml("<strong><font color='#FC4324'><font size='7'>1</font></font></strong><font color='#FC4324'>.</font><strong>输入关键词或商品标题</strong> <font color='#999999'>></font> <strong><font color='#FC4324'><font size='7'>2</font></font></strong><font color='#FC4324'>.</font><strong>点击搜索查询</strong> <font color='#999999'>></font> <strong><font color='#FC4324'><font size='7'>3</font></font></strong><font color='#FC4324'>.</font><strong>领券省钱购物</strong>")
        // The adapters are created before getHistoryData, so its callback has a historyAdapter to
        // notify.
        initTabLayout()
        initHistorySearchAdapter()
        initHotSearchAdapter()
        initNetWorkSearchAdapter()
        getHistoryData()
        // Must run before the two requests below. Otherwise telroZoSearchViewModel is still null
        // and the safe calls silently skip both requests.
        initViewModel()
        // Both requests ask for page 1, and each map passes through ParamsHelper.getParams before
        // being sent.
        val frontMap3 = HashMap<String, Any>()
        frontMap3["p"] = 1
        telroZoSearchViewModel?.requestHotSearch(mBaseActivity(), ParamsHelper.getParams(frontMap3))
        val frontMap4 = HashMap<String, Any>()
        frontMap4["p"] = 1
        telroZoSearchViewModel?.requestNetWorkSearch(mBaseActivity(), ParamsHelper.getParams(frontMap4))
    }

    private fun initViewModel() {
        telroZoSearchViewModel =
            ViewModelProvider(this).get(TelroZoSearchViewModel::class.java)
        telroZoSearchViewModel?.requestHotSearchResult()?.observe(this, Observer<TelroZoHttpResult<*>> {
            // Success requires errcode 1 or 200. Any other result shows errmsg as a toast, and the
            // safe call covers a null result.
            if (null != it && (it.errcode == 1 || it.errcode == 200)) {
                if (it.data != null) {
                    // The "as" cast throws ClassCastException if data holds another type.
                    val hotSearchDataBean = it.data as TelroZoHotSearchDataBean
                    // An empty keyword list leaves the previous items in place. Otherwise each
                    // keyword is wrapped in a TelroZoSearchBean, so three returned keywords leave
                    // hotDataList with exactly those three entries.
                    if (hotSearchDataBean.recently_keyword.isNotEmpty()) {
                        hotDataList.clear()
                        for (i in 0..(hotSearchDataBean.recently_keyword.size - 1)) {
                            hotDataList.add(TelroZoSearchBean(hotSearchDataBean.recently_keyword[i].keyword))
                        }
                    }
                    hotAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
        telroZoSearchViewModel?.requestNetWorkSearchResult()?.observe(this, Observer<TelroZoHttpResult<*>> {
            if (null != it && (it.errcode == 1 || it.errcode == 200)) {
                if (it.data != null) {
                    val netWorkSearchDataBean = it.data as TelroZoNetWorkSearchDataBean
                    // Follows the same rule as the hot list: an empty ranking_list keeps the old
                    // entries, and anything else replaces them wholesale.
                    if (netWorkSearchDataBean.ranking_list.isNotEmpty()) {
                        netWorkDataList.clear()
                        netWorkDataList.addAll(netWorkSearchDataBean.ranking_list)
                    }
                    netWorkAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }

    // Fills the titles first, because both the indicator and the adapter read titleDataList. The
    // pager then opens on the currentPosition that initData has already read from the intent.
    private fun initTabLayout() {
        titleDataList.clear()
        for (i in 0..(titleList.size - 1)) {
            try {
                val telroZoTabLayoutTitleBean = CommonTabLayoutTitleBean()
                telroZoTabLayoutTitleBean.id = ""
                telroZoTabLayoutTitleBean.titleName = titleList[i]
                titleDataList.add(telroZoTabLayoutTitleBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        fragmentsList.clear()
        // The page count follows titleDataList, not titleList, so a title dropped by the catch
        // above also gets no page.
        for (i in 0..(titleDataList.size - 1)) {
            fragmentsList.add(EmptyFragment())
        }
        commonTabLayoutAdapter =
            CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)
        magicIndicator?.let {
            it.initMagicIndicator(
                mBaseActivity(),
                titleDataList,
                tabViewPager,
                R.color.black_3, R.color.main_color,
                lineColor = R.color.main_color,
            ) { }
        }
        // A tab change only updates currentPosition. The new value is used the next time a search
        // starts.
        magicIndicator.bindViewPager(tabViewPager) {
            this@TelroZoSearchActivity.currentPosition = it
        }
        tabViewPager?.let {
            // currentPosition selects the page shown first.
            initMyViewPager(it, commonTabLayoutAdapter, currentPosition)
        }
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    private fun initHistorySearchAdapter() {
        // FlexboxLayoutManager lets the keyword items wrap across several lines.
        val layoutManager1 = FlexboxLayoutManager(mBaseActivity())
        historyRecyclerView?.layoutManager = layoutManager1
        historyRecyclerView?.isFocusable = false
        historyAdapter = TelroZoSearchAdapter(historyDataList)
        historyRecyclerView?.adapter = historyAdapter
        // The position indexes historyDataList directly, so the list must match what the adapter
        // shows. That is why every change to it is followed by notifyDataSetChanged.
        historyAdapter?.setOnItemClickListener { _, _, position ->
            toSearchResultActivity(historyDataList[position].keyWord)
        }
    }

    private fun initHotSearchAdapter() {
        val layoutManager1 = FlexboxLayoutManager(mBaseActivity())
        hotRecyclerView?.layoutManager = layoutManager1
        hotRecyclerView?.isFocusable = false
        hotAdapter = TelroZoSearchAdapter(hotDataList)
        hotRecyclerView?.adapter = hotAdapter
        hotAdapter?.setOnItemClickListener { _, _, position ->
            toSearchResultActivity(hotDataList[position].keyWord)
        }
    }

    private fun initNetWorkSearchAdapter() {
        // spanCount 1 gives a single-column list.
        netWorkRecyclerView?.initRecyclerView(mBaseActivity(), spanCount = 1)
        netWorkRecyclerView?.isFocusable = false
        netWorkAdapter = TelroZoNetWorkSearchAdapter(netWorkDataList)
        netWorkRecyclerView?.adapter = netWorkAdapter
        // Ranking entries supply their text through the bean's lowercase keyword field.
        netWorkAdapter?.setOnItemClickListener { _, _, position ->
            toSearchResultActivity(netWorkDataList[position].keyword)
        }
    }

    // Reloads history so that a keyword saved by toSearchResultActivity before leaving appears
    // when the user comes back.
    override fun onRestart() {
        super.onRestart()
        getHistoryData()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_tao_shop_search
    }

    // Replaces the whole list with what the helper returns rather than appending, so calls from
    // both initData and onRestart never duplicate entries.
    private fun getHistoryData() {
        TelroZoHistorySearchHelper.getHistoryData(mBaseActivity()) {
            this@TelroZoSearchActivity.historyDataList.clear()
            this@TelroZoSearchActivity.historyDataList.addAll(it)
            historyAdapter?.notifyDataSetChanged()
        }
    }

    // Saves the keyword before navigating, so every search path, including taps on history items,
    // goes through history storage. The current tab index travels with the keyword: with tab 2
    // selected, tapping "shoes" starts the result activity with ("shoes", 2).
    private fun toSearchResultActivity(keyWord: String) {
        TelroZoHistorySearchHelper.saveHistoryData(mBaseActivity(), keyWord)
        TelroZoSearchResultActivity.Companion.startActivity(
            mBaseActivity(),
            keyWord,
            currentPosition
        )
    }
}
