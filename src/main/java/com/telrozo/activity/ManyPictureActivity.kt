/*
 * Shows a titled list of ManyPictureBean items and opens the url of a tapped item. A caller starts
 * it through startActivity, which packs showBack, title and the item list into Intent extras.
 * initData reads them back, sets the title bar and back button, then builds the adapter in
 * initAdapter and fills dataList. The back click handler reads showBack only when tapped, so it
 * does not depend on whether setListener runs before initData.
 */
package com.telrozo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.telrozo.adapter.ManyPictureAdapter
import com.telrozo.bean.ManyPictureBean
import com.utils.ColorHelper
import com.utils.IntentHelper
import com.belsaren.cn.R

class ManyPictureActivity : BaseActivity() {

    companion object {
        /**
         * Points at the most recently created instance once initView has run; reading it earlier
         * throws UninitializedPropertyAccessException.
         */
        lateinit var mActivity: ManyPictureActivity

        fun startActivity(context: Context?,
                          showBack: String = "show",
                          title: String = "",
                          list: ArrayList<ManyPictureBean> = ArrayList()) {

            val intent = Intent(context, ManyPictureActivity::class.java)

            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            // The ArrayList goes in as a Serializable extra and is read back in initData with
            // getSerializableExtra.
            intent.putExtra("list", list)

            context?.startActivity(intent)
        }
    }

    private var mAdapter: ManyPictureAdapter? = null
    private var showBack = ""
    private var title = ""
    private val dataList = ArrayList<ManyPictureBean>()

    override fun getLayoutResource(): Int {

        return R.layout.activity_many_picture
    }

    override fun initView() {
        mActivity = this
    }

    override fun setListener() {
        findViewById<LinearLayout?>(R.id.backLayout)?.setOnClickListener {
            // Checked at tap time, so showBack is whatever value initData settled on.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        // An extra that is missing or empty leaves the field default in place, so an absent
        // showBack keeps "" and the back button is hidden.
        if (!TextUtils.isEmpty(intent?.getStringExtra("showBack"))) {
            showBack = intent?.getStringExtra("showBack").toString()
        }
        //显示返回按钮
        if ("show" == showBack) setTitleLayoutColor(mBaseActivity() as AppCompatActivity, ColorHelper.getColor(mBaseActivity() as Context, R.color.main_color))
        if ("show" == showBack) findViewById<LinearLayout>(R.id.backLayout).showViews() else findViewById<LinearLayout>(R.id.backLayout).goneViews()

        if (!TextUtils.isEmpty(intent?.getStringExtra("title"))) {
            title = intent?.getStringExtra("title").toString()
        }
        findViewById<TextView?>(R.id.centerTextView)?.text = title

        initAdapter()
        dataList.clear()
        dataList.addAll(intent?.getSerializableExtra("list") as ArrayList<ManyPictureBean>)
    }



    private fun initAdapter() {

        (findViewById<RecyclerView?>(R.id.recyclerView))?.initRecyclerView(mBaseActivity() as Context, 0, 1).apply {
            this?.isFocusable = false
        }
        mAdapter = ManyPictureAdapter(dataList)
        findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = mAdapter

        // Position indexes dataList, so the tapped row's url is passed to
        // IntentHelper.openSystemWebView.
        mAdapter?.setOnItemClickListener { _, _, position ->
            IntentHelper.openSystemWebView(mBaseActivity() as Context, dataList[position].url)
        }
        mAdapter?.notifyDataSetChanged()
    }
}
