/*
 * Shows a merchant login form, saves the entered phone and password to preferences, and sends them
 * through PersonalCenterViewModel. On a successful reply it stores the login result and opens
 * MerchantManagerActivity. Intent extras decide whether the back button shows and what the title
 * reads, and the companion's startActivity supplies defaults for both. initData reads those
 * extras, creates the view model and its observer, and refills the fields from saved credentials,
 * so a confirm click only sends a request once the view model exists.
 */
package com.fenviren.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.base.utils.PreferenceHelper
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.beltara.viewmodel.PersonalCenterViewModel
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_merchant_login.*

//商家登录相关页面
//showBack 是否显示返回按钮
//title 标题
class MerchantLoginActivity: BaseActivity() {

    // Null until initViewModel runs; because the confirm listener uses a safe call, a click before
    // then saves the fields but sends no request.
    private var personalCenterViewModel: PersonalCenterViewModel? = null

    private var getShowBack = ""
    private var getTitle = ""

    override fun getLayoutResource(): Int = R.layout.activity_merchant_login

    override fun initView() {
        // Publishes this instance through the companion's static field so that other code can
        // reach the current login screen.
        mActivity = this
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            // Closes only when started with showBack "show"; in every other case initData has
            // already hidden this layout.
            if ("show"==getShowBack){
                mBaseActivity().finish()
            }
        }

        confirmTextView?.setOnClickListener {
            if (TextUtils.isEmpty(inputPhoneView?.text)){
                ToastHelper.shortToast(mBaseActivity(),inputPhoneView?.hint)
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(inputPwdView?.text)){
                ToastHelper.shortToast(mBaseActivity(),inputPwdView?.hint)
                return@setOnClickListener
            }

            // The credentials are saved before the request is made, so they are refilled on the
            // next visit even if the login fails.
            PreferenceHelper.getInstance(mBaseActivity()).agentName = inputPhoneView?.text.toString()
            PreferenceHelper.getInstance(mBaseActivity()).agentPwd = inputPwdView?.text.toString()

            personalCenterViewModel?.requestAgentLogin(mBaseActivity(),inputPhoneView?.text.toString(),inputPwdView?.text.toString())
        }
    }

    override fun initData() {

        // A missing extra returns null, which isEmpty treats as empty, so the "" default stays and
        // the back layout ends up hidden.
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

        initViewModel()

        if (!TextUtils.isEmpty(PreferenceHelper.getInstance(mBaseActivity()).agentName)){
            inputPhoneView?.setText(PreferenceHelper.getInstance(mBaseActivity()).agentName)
            // Places the cursor after the restored text.
            inputPhoneView?.setSelection(PreferenceHelper.getInstance(mBaseActivity()).agentName.length)
        }

        if (!TextUtils.isEmpty(PreferenceHelper.getInstance(mBaseActivity()).agentPwd)){
            inputPwdView?.setText(PreferenceHelper.getInstance(mBaseActivity()).agentPwd)
            inputPwdView?.setSelection(PreferenceHelper.getInstance(mBaseActivity()).agentPwd.length)
        }
    }

    companion object{

        lateinit var mActivity: MerchantLoginActivity

        fun startActivity(context: Context?, showBack: String = "show", title: String = "商家登录") {
            val intent = Intent(context, MerchantLoginActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }

    }

    private fun initViewModel() {

        personalCenterViewModel = ViewModelProvider(this).get(PersonalCenterViewModel::class.java)

        personalCenterViewModel?.requestAgentLoginResult()?.observe(this, Observer {
            // Codes 1 and 200 both count as success; a success with null data does nothing,
            // neither navigating nor showing a toast.
            if (it?.code==1 || it?.code==200) {
                if (it?.data != null) {

                    // Stores the response's text field rather than its data, and
                    // MerchantManagerActivity later reads this record back through agentLogin.
                    PreferenceHelper.getInstance(mBaseActivity()).setAgentLogin(it?.text)

                    MerchantManagerActivity.startActivity(mBaseActivity())
                    finish()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(),it?.msg)
            }
        })
    }
}
