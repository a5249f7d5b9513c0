/*
 * Shows two marquee views fed three-item lists: one with image URLs and titles, the other with
 * titles only. Each view is told via setImage whether its items carry images. A separate routine
 * sets up a tab strip bound to a view pager with one empty fragment per title.
 */
package com.belsaren.cn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.EmptyFragment
import com.base.view.Marquee
import com.base.view.MarqueeView
import com.ixbevan.bindViewPager
import com.ixbevan.initFlashSaleMagicIndicator
import com.ixbevan.initMyViewPager
import kotlinx.android.synthetic.main.activity_test_demo.*

class TestDemoActivity : AppCompatActivity() {

    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null

    private val titleDataList = mutableListOf<CommonTabLayoutTitleBean>()

    private val fragmentsList = mutableListOf<Fragment>()

    private val imgs = arrayOf(
        "https://ws1.sinaimg.cn/large/610dc034ly1fhovjwwphfj20u00u04qp.jpg",
        "https://ws1.sinaimg.cn/large/610dc034ly1fhnqjm1vczj20rs0rswia.jpg",
        "https://ws1.sinaimg.cn/large/610dc034ly1fhj5228gwdj20u00u0qv5.jpg"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_demo)

        // dataList items get both an image URL and a title, while dataList1 items get only a
        // title.
        val dataList = mutableListOf<Marquee>()
        val dataList1 = mutableListOf<Marquee>()
        // The inclusive range 0..2 yields three items, matching the three entries of imgs; a wider
        // range would index past the array.
        for (index in 0..2) {
            val bean = Marquee()
            bean.imgUrl = imgs[index]
            bean.title = "我是图片轮播文字$index"
            dataList.add(bean)

            val bean1 = Marquee()
            bean1.title = "我是没有文字的$index"
            dataList1.add(bean1)
        }

        // setImage is called before startWithList on each view, so the flag is in place when the
        // list is handed over.
        marqueeView.setImage(true)
        marqueeView.startWithList(dataList)

        marqueeView1.setImage(false)
        marqueeView1.startWithList(dataList1)
    }

    private fun initTabLayout(){

        titleDataList.clear()
        // The first entry is added with no id or title, ahead of the sixteen titled entries from 0
        // to 15, giving seventeen titles.
        val bean = CommonTabLayoutTitleBean()
        titleDataList.add(bean)

        for (index in 0..15){
            try {
                val bean = CommonTabLayoutTitleBean()
                bean.id = index.toString()
                bean.titleName = "标题$index"
                titleDataList.add(bean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fragmentsList.clear()
        // One EmptyFragment per title keeps both lists the same length, since the adapter receives
        // them side by side.
        for (index in 0 until titleDataList.size){
            fragmentsList.add(EmptyFragment())
        }

        // The adapter must exist before initMyViewPager receives it, and notifyDataSetChanged then
        // refreshes it after the indicator is bound.
        commonTabLayoutAdapter = CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)

        magicIndicator?.initFlashSaleMagicIndicator(this, this.titleDataList, viewPager, R.color.black_3, R.color.main_color) {

        }
        magicIndicator.bindViewPager(viewPager) {

        }

        viewPager?.initMyViewPager(commonTabLayoutAdapter,5)

        commonTabLayoutAdapter?.notifyDataSetChanged()

    }

    companion object {
        //用于Activity和Activity之间的跳转
        fun startActivity(context: Context?) {
            val intent = Intent(context, TestDemoActivity::class.java)
            context?.startActivity(intent)
        }
    }

}
