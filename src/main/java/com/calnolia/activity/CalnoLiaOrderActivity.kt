/*
 * Shows an order list split into four tabs, one CalnoLiaOrderFragment per title in titles, paged
 * by a ViewPager and headed by a MagicIndicator. startActivity passes showBack, title and a start
 * tab index as extras. initData reads them, styles the title bar and back button, and then calls
 * initTabLayout. initTabLayout builds the tab beans, the fragments and the adapter, then binds the
 * indicator and the pager.
 */
package com.calnolia.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.base.activity.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.showViews
import com.calnolia.fragment.CalnoLiaOrderFragment
import com.utils.ColorHelper
import com.belsaren.cn.R

import net.lucode.hackware.magicindicator.MagicIndicator

class CalnoLiaOrderActivity : BaseActivity() {

    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null

    /**
     * Tab shown first, read from the currentPosition extra; 0 selects 全部 and 3 selects 已发货.
     */
    private var currentPosition = 0

    private var showBack = ""

    private var title = ""

    private var titleDataList: ArrayList<CommonTabLayoutTitleBean> = arrayListOf()

    private val fragmentsList = ArrayList<Fragment>()

    /**
     * The order of these titles fixes which tab each startType index selects, and each title is
     * also the argument passed when that tab's fragment is created.
     */
    private val titles = arrayOf(
        "全部",
        "待支付",
        "待发货",
        "已发货"
    )

    @SuppressLint("StaticFieldLeak")
    companion object {
        lateinit var mActivity: CalnoLiaOrderActivity
        fun startActivity(context: Context?, showBack: String = "show", title: String = "兑换记录", startType:Int = 0) {
            context?.startActivity(
                Intent(
                    context,
                    CalnoLiaOrderActivity::class.java
                ).apply {
                    putExtra("showBack", showBack)
                    putExtra("title", title)
                    // startType is stored under the key currentPosition, the same key initData
                    // reads back with a default of 0.
                    putExtra("currentPosition", startType)
                })
        }
    }

    override fun getLayoutResource() = R.layout.activity_super_coupon_shop_order

    override fun initView() {
        mActivity = this
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // Only the value "show" makes the back layout finish the activity; any other value
            // leaves the click doing nothing.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        // When showBack is "show", the title bar takes main_color and the back layout is shown.
        // For any other value, including the "" left by an empty extra, the back layout is gone.
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity() as AppCompatActivity, ColorHelper.getColor(mBaseActivity() as Context, R.color.main_color))
            findViewById<LinearLayout>(R.id.backLayout).showViews()
        } else {
            findViewById<LinearLayout>(R.id.backLayout).goneViews()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = title

        currentPosition = intent.getIntExtra("currentPosition", 0)

        initTabLayout()
    }

    private fun initTabLayout() {
        // Both lists are cleared before filling, so a repeated call rebuilds four tabs instead of
        // appending to the earlier ones.
        titleDataList.clear()
        for (i in titles.indices) {
            val commonTabLayoutTitleBean = CommonTabLayoutTitleBean()
            commonTabLayoutTitleBean.titleName = titles[i]
            titleDataList.add(commonTabLayoutTitleBean)
        }
        fragmentsList.clear()
        for (i in titleDataList.indices) {
            fragmentsList.add(
                CalnoLiaOrderFragment.newInstance(
                    titleDataList[i]
                        .titleName
                )
            )
        }

        // The adapter receives titleDataList and fragmentsList, whose entries line up by index, so
        // both lists must keep the same length and order.
        commonTabLayoutAdapter = CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)

        findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicator(
            mBaseActivity() as Context,
            titleDataList,
            findViewById(R.id.viewPager),
            R.color.gray_6,
            R.color.main_color,
            lineColor = R.color.main_color
        ) {

        }
        findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager(findViewById(R.id.viewPager)) {}

        // The pager gets the adapter and opens on currentPosition after the indicator has been
        // bound to it.
        findViewById<ViewPager>(R.id.viewPager)?.initMyViewPager(commonTabLayoutAdapter, currentPosition)
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

}
