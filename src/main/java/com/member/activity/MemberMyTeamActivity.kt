/*
 * Shows the user's team screen: a header of five team figures filled from a network result, and
 * two tabs, each backed by a MemberMyTeamFragment, inside a ViewPager. initData reads the showBack
 * and title extras and sets up the back row and title. It then builds the tabs and creates the
 * MemberViewModel. The observer is registered before requestMyTeamInfo fires, so the result
 * reaches the header views. startActivity passes "show" as showBack by default.
 */
package com.member.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.base.activity.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.member.bean.MyTeamInfoBean
import com.member.fragment.MemberMyTeamFragment
import com.member.viewmodel.MemberViewModel
import com.dravera.DraveRaResult
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

class MemberMyTeamActivity : BaseActivity() {

    private var showBack: String = ""
    private var title: String = ""
    private var memberViewModel: MemberViewModel? = null
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    private var titleDataList: ArrayList<CommonTabLayoutTitleBean> = ArrayList()
    private val fragmentsList = ArrayList<Fragment>()
    /**
     * The number of labels sets the number of tabs, and each label is also passed to the fragment
     * built for it.
     */
    private val titles = arrayOf("直推成员", "团队成员")

    override fun getLayoutResource(): Int {
        return R.layout.activity_member_my_team
    }

    override fun initView() {
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // showBack is read when the row is clicked rather than when the listener is attached,
            // so the click acts on the value that initData stored.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        // Only the exact value "show" colors the title bar and shows the back row; any other
        // value, including a missing or empty extra, hides the row.
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(findViewById<LinearLayout>(R.id.backLayout))
        } else {
            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = title
        initTabLayout()
        initViewModel()
        // This must follow initViewModel, which both creates memberViewModel and attaches the
        // observer; called earlier, memberViewModel would still be null and the call would be
        // skipped.
        memberViewModel?.requestMyTeamInfo(mBaseActivity())
    }

    private fun initViewModel() {
        memberViewModel = ViewModelProvider(this).get(MemberViewModel::class.java)
        if (memberViewModel != null) {
            memberViewModel?.requestMyTeamInfoResult()?.observe(this) { observer: DraveRaResult<*>? ->
                if (observer != null && observer.code == 1) {
                    if (observer.data != null) {
                        // The cast assumes the data is a MyTeamInfoBean; each of the five header
                        // text views gets one of its string fields.
                        val myTeamInfoBean = observer.data as MyTeamInfoBean
                        findViewById<TextView>(R.id.teamDataOne)?.text = myTeamInfoBean.count
                        findViewById<TextView>(R.id.teamDataTwo)?.text = myTeamInfoBean.direct
                        findViewById<TextView>(R.id.teamDataThree)?.text = myTeamInfoBean.indirect
                        findViewById<TextView>(R.id.teamDataFour)?.text = myTeamInfoBean.direct_paid
                        findViewById<TextView>(R.id.teamDataFive)?.text = myTeamInfoBean.indirect_paid
                    }
                } else {
                    ToastHelper.shortToast(mBaseActivity(), observer?.msg)
                }
            }
        }
    }

    private fun initTabLayout() {
        // Both lists are cleared first, so a repeated call rebuilds the tabs and fragments instead
        // of adding duplicates.
        titleDataList.clear()
        for (i in titles.indices) {
            val bean = CommonTabLayoutTitleBean()
            bean.titleName = titles[i]
            titleDataList.add(bean)
        }
        fragmentsList.clear()
        for (i in titleDataList.indices) {
            fragmentsList.add(MemberMyTeamFragment.newInstance(titleDataList[i].titleName))
        }
        // More than five tabs selects mode 0, and otherwise mode 1; the two titles here give size
        // 2, which takes mode 1.
        if (titleDataList.size > 5) {
            findViewById<QMUITabSegment>(R.id.tabLayout)?.setMode(0)
        } else {
            findViewById<QMUITabSegment>(R.id.tabLayout)?.setMode(1)
        }
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setHasIndicator(true)
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setIndicatorWidthAdjustContent(true)
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setDefaultNormalColor(
            ColorHelper.getColor(
                mBaseActivity(),
                R.color.gray_6
            )
        )
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setDefaultSelectedColor(
            ColorHelper.getColor(
                mBaseActivity(),
                R.color.main_color
            )
        )
        findViewById<QMUITabSegment>(R.id.tabLayout)?.reset()
        commonTabLayoutAdapter =
            CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)
        // With a limit of 1 and only two pages, the page next to the current one is also kept
        // alive, so with two pages both fragments stay created.
        findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.viewPager)?.adapter = commonTabLayoutAdapter
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        // Starts on index 0, the tab for the first title.
        findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * With the defaults, the back row is shown; any other showBack value hides the row.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "我的团队") {
            context?.startActivity(
                Intent(context, MemberMyTeamActivity::class.java)
                    .putExtra("showBack", showBack)
                    .putExtra("title", title)
            )
        }
    }

}
