/*
 * Shows the merchant management menu: a banner sized from the screen width, a balance line, and
 * entries that either open web pages built by UrlHelper or start the air recharge and gold
 * deduction screens. Back button visibility and the title come from intent extras set by the
 * companion's startActivity. The balance and the banner are read from the agent login record that
 * MerchantLoginActivity stores before it opens this screen.
 */
package com.fenviren.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.base.activity.BaseActivity
import com.base.utils.PreferenceHelper
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.GlobalData
import com.utils.IntentHelper
import com.utils.UrlHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_merchant_manager.*

//商家管理相关页面
//showBack 是否显示返回按钮
//title 标题
class MerchantManagerActivity: BaseActivity() {

    private var getShowBack = ""
    private var getTitle = ""

    override fun getLayoutResource(): Int = R.layout.activity_merchant_manager

    override fun initView() {
        mActivity = this

        // Copies the current layout params so their other settings are kept, then sets the height
        // to 49% of the screen width; for a 1080 px wide screen, 1080*49/100 gives 529 after
        // integer division.
        var imgParams = LinearLayout.LayoutParams(imageView?.layoutParams)
        imgParams.height = GlobalData.getInstance().screenData.screenWidth*49/100
        imageView?.layoutParams = imgParams
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            if ("show"==getShowBack){
                mBaseActivity().finish()
            }
        }

        //商家列表
        merchantListLayout?.setOnClickListener {
            // Each web entry differs only in the path key passed to getMerchantManagerUrl, here
            // "agentlist".
            IntentHelper.openWebView(mBaseActivity(),UrlHelper.getMerchantManagerUrl(mBaseActivity(),"agentlist"))
        }

        //用户管理
        userManagerLayout?.setOnClickListener {
            IntentHelper.openWebView(mBaseActivity(),UrlHelper.getMerchantManagerUrl(mBaseActivity(),"users"))
        }

        //空气续充
        airRechargeLayout?.setOnClickListener {
            AirRechargeActivity.startActivity(mBaseActivity())
        }

        //扣除金币
        deductionGoldLayout?.setOnClickListener {
            DeductionGoldActivity.startActivity(mBaseActivity())
        }

        //充值记录
        rechargeRecordLayout?.setOnClickListener {
            IntentHelper.openWebView(mBaseActivity(),UrlHelper.getMerchantManagerUrl(mBaseActivity(),"mzdeductgoldlogs"))
        }

        //金币记录
        deductionRecordLayout?.setOnClickListener {
            IntentHelper.openWebView(mBaseActivity(),UrlHelper.getMerchantManagerUrl(mBaseActivity(),"deductgold"))
        }
    }

    override fun initData() {

        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))){
            getShowBack = intent.getStringExtra("showBack").toString()
        }

        if ("show"==getShowBack){
            setTitleLayoutColor(mBaseActivity() as AppCompatActivity, ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(backLayout)
        }else{
            goneViews(backLayout)
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
            getTitle = intent.getStringExtra("title").toString()
        }

        centerTextView?.text = getTitle

        // Joins the user info gold value, a full-width colon and the agent login's gold into one
        // string.
        balanceTextView?.text = PreferenceHelper.getInstance(mBaseActivity()).userInfo.gold.toString()+"："+PreferenceHelper.getInstance(mBaseActivity()).agentLogin.gold

        GlideHelper.loadImage(mBaseActivity(),imageView,PreferenceHelper.getInstance(mBaseActivity()).agentLogin.mzagent_banner)
    }

    companion object{

        /**
         * Set in initView to the latest instance; reading it before any instance exists throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mActivity: MerchantManagerActivity

        /**
         * The defaults show the back button and use the merchant-management title, and the login
         * screen calls it with no extra arguments.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "商家管理") {
            val intent = Intent(context, MerchantManagerActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }

    }
}
