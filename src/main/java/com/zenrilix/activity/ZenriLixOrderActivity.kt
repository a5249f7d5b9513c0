/*
 * Shows a titled order screen with four tabs, each backed by its own ZenriLixOrderFragment, and
 * opens on the tab the caller chose. startActivity passes "showBack", "title" and
 * "currentPosition"; initData reads them, sets up the title bar, then calls initTabLayout. That
 * method builds title beans and fragments in matching order, wraps them in CommonTabLayoutAdapter,
 * wires the MagicIndicator to the ViewPager and hands the pager the adapter with the start
 * position.
 */
package com.zenrilix.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.base.activity.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.zenrilix.fragment.ZenriLixOrderFragment
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.showViews
import com.utils.ColorHelper
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

class ZenriLixOrderActivity : BaseActivity() {

    companion object {

        @SuppressLint("StaticFieldLeak")
        lateinit var mActivity: ZenriLixOrderActivity

        /**
         * startType travels as the "currentPosition" extra and is a zero-based tab index into
         * titles: 0 opens "全部", 2 opens "待发货".
         */
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "兑换记录",
            startType: Int = 0
        ) {
            // The elvis return leaves before building the Intent when context is null.
            Intent(context ?: return, ZenriLixOrderActivity::class.java).apply {
                context?.startActivity(
                    putExtra("showBack", showBack).putExtra("title", title)
                        .putExtra("currentPosition", startType)
                )
            }
        }
    }

    /**
     * Stays "" unless the extra is non-empty; only the exact value "show" shows the back area and
     * lets it finish the screen.
     */
    private var getShowBack = ""
    private var getTitle = ""
    private var getCurrentPosition = 0

    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null

    /**
     * The order here fixes both the tab labels and which fragment sits at each index, and so the
     * meaning of currentPosition.
     */
    private val titles = arrayOf("全部", "待支付", "待发货", "已发货")
    private var titleDataList: ArrayList<CommonTabLayoutTitleBean> = ArrayList()
    private val fragmentsList: ArrayList<Fragment> = ArrayList()

    override fun getLayoutResource(): Int {
        return R.layout.activity_exchange_shop_order
    }

    override fun initView() {
        mActivity = this@ZenriLixOrderActivity
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        // TextUtils.isEmpty is true for null and "", so either keeps the default "".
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

        // Falls back to 0, the first tab, when the extra is missing; this must run before
        // initTabLayout, which passes it to the pager.
        getCurrentPosition = intent.getIntExtra("currentPosition", 0)

        initTabLayout()
    }

    private fun initTabLayout() {
        // Both lists are cleared before refilling, so a repeated call still yields four tabs
        // rather than appended duplicates.
        titleDataList.clear()
        titles.forEach {
            val mTitleBean = CommonTabLayoutTitleBean()
            mTitleBean.titleName = it
            titleDataList.add(mTitleBean)
        }

        fragmentsList.clear()
        // Each fragment is created from its own tab title, so fragmentsList[i] pairs with
        // titleDataList[i].
        titleDataList.forEach { mBean ->
            fragmentsList.add(ZenriLixOrderFragment.newInstance(mBean.titleName))
        }

        // The adapter is built from the two filled lists and must exist before initMyViewPager
        // receives it.
        commonTabLayoutAdapter = CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)

        findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicator(
            mBaseActivity(),
            titleDataList,
            findViewById(R.id.viewPager),
            normalColor = R.color.gray_6,
            selectedColor = R.color.main_color,
            lineColor = R.color.main_color
        ) { }
        // The indicator and the pager are looked up by the same viewPager id used in
        // initMagicIndicator; both callbacks here are empty.
        findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager(findViewById<ViewPager>(R.id.viewPager)) { }
        findViewById<ViewPager>(R.id.viewPager)?.initMyViewPager(
            commonTabLayoutAdapter,
            getCurrentPosition
        )
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }
}
