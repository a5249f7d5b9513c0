/*
 * Shows customer-service contact channels fetched through PersonalCenterViewModel: a tappable
 * banner plus optional WeChat, QQ and phone rows with copy or call actions. initData reads the
 * launch extras for back-button visibility and title, creates the view model, registers its
 * observer and then sends the single contact request. The result observer fills each row only when
 * its field is non-empty and hides it otherwise. The current instance is also exposed through a
 * public companion field.
 */
package com.beltara.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.beltara.bean.ContactCustomerServiceBean
import com.beltara.viewmodel.PersonalCenterViewModel
import com.utils.ClipboardManagerHelper
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.HeightHelper
import com.utils.IntentHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

/**
 *
 * desc   : 专属客服
 */
class CustomerHotActivity : BaseActivity() {

    private var showBack = ""

    private var title = ""

    /**
     * Assigned in initViewModel and null before that, so an earlier request call would be skipped.
     */
    private var personalCenterViewModel : PersonalCenterViewModel?= null


    companion object {
        /**
         * Holds the most recently created instance, set in initView and cleared when that
         * instance is destroyed.
         */
        var mActivity: CustomerHotActivity? = null
        /**
         * Packs showBack and title as string extras; with the defaults, the screen shows its back
         * button and the default title.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "专属客服") {
            val intent = Intent(context, CustomerHotActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_customer_hot
    }

    override fun initView() {
        mActivity = this
        // Sizes the banner through HeightHelper before any image is loaded into it.
        HeightHelper.setHeightInLinearLayout(findViewById<ImageView>(R.id.imageView), 25, 24)
    }

    override fun onDestroy() {
        // Identity check: if a newer instance has already replaced mActivity, destroying the older
        // one leaves the newer reference intact.
        if (mActivity === this) {
            mActivity = null
        }
        super.onDestroy()
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            /**
             * 控制返回与否
             */
            if (showBack == "show") {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        /**
         * 接收跳转获取数据
         */
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            // A missing or empty extra keeps the empty default, which hides the back button below.
            showBack = intent.getStringExtra("showBack").toString()
        }
        /**
         * 控制返回与否
         */
        if (showBack == "show") {
            setTitleLayoutColor(
                mBaseActivity() as AppCompatActivity,
                ColorHelper.getColor(mBaseActivity(), R.color.main_color)
            )

            findViewById<LinearLayout>(R.id.backLayout).showViews()

        } else {
            findViewById<LinearLayout>(R.id.backLayout).goneViews()
        }
        /**
         * 设置标题
         */
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = title
        // The view model and its observer must exist before the request on the next line;
        // otherwise the null-safe call would send nothing.
        initViewModel()

        personalCenterViewModel?.requestContactCustomerService(mBaseActivity())
    }

    private fun initViewModel(){
        personalCenterViewModel = ViewModelProvider(this).get(PersonalCenterViewModel::class.java)

        personalCenterViewModel?.requestContactCustomerServiceResult()?.observe(this){ baseBean->
            when {
                // Both 1 and 200 count as success; any other code, or a null bean, falls through
                // to the toast branch.
                baseBean?.code == 1 || baseBean?.code == 200 -> {
                    // A null data payload on success updates nothing and shows no message.
                    baseBean.data?.let { data->
                        val bean = data as ContactCustomerServiceBean
                        //图片
                        GlideHelper.loadImage(
                            mBaseActivity(), findViewById<ImageView>(R.id.imageView),
                            bean.kf_banner
                        )
                        // Tapping the banner opens kf_banner_url in a web view, passing an empty
                        // string as the third argument.
                        findViewById<ImageView>(R.id.imageView)?.setOnClickListener {
                            IntentHelper.openWebView(mBaseActivity(),bean.kf_banner_url,"")
                        }
                        //微信
                        if (!TextUtils.isEmpty(bean.wxnumber)){
                            findViewById<TextView>(R.id.weChatText)?.text = bean.wxnumber

                            findViewById<TextView>(R.id.copyWeChat)?.setOnClickListener {
                                // Copies the WeChat number captured from this result; a later
                                // result rebinds the listener with its own value.
                                ClipboardManagerHelper.copyText(mBaseActivity(),bean.wxnumber)
                            }

                           findViewById<LinearLayout>(R.id.weChatLayout).showViews()
                        }else{
                            findViewById<LinearLayout>(R.id.weChatLayout).goneViews()
                        }
                        //QQ
                        if (!TextUtils.isEmpty(bean.qqnumber)){
                            findViewById<TextView>(R.id.qqTextView)?.text = bean.qqnumber

                            findViewById<TextView>(R.id.copyQqText)?.setOnClickListener {
                                ClipboardManagerHelper.copyText(mBaseActivity(),bean.qqnumber)
                            }

                           findViewById<LinearLayout>(R.id.qqLayout).showViews()
                        }else{
                            findViewById<LinearLayout>(R.id.qqLayout).goneViews()
                        }
                        //电话
                        if (!TextUtils.isEmpty(bean.hotcall)){
                            findViewById<TextView>(R.id.phoneTextView)?.text = bean.hotcall

                            findViewById<TextView>(R.id.callPhoneNumber)?.setOnClickListener {
                                // Hands hotcall to IntentHelper.systemCall when the call button is
                                // tapped.
                                IntentHelper.systemCall(mBaseActivity(),bean.hotcall)
                            }
                            findViewById<LinearLayout>(R.id.phoneLayout).showViews()
                        }else{
                            findViewById<LinearLayout>(R.id.phoneLayout).goneViews()
                        }
                    }
                }
                else -> {
                    // Shows the server's message; with a null bean, the toast receives null.
                    ToastHelper.shortToast(mBaseActivity(),baseBean?.msg)
                }
            }
        }

    }


}
