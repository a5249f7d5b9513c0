/*
 * Collects a phone number and a gold amount, asks for confirmation in a prompt dialog, and then
 * sends a deduction request through PersonalCenterViewModel. The view model's result LiveData
 * either resets the form or shows a toast. The launch extras decide whether the back control and
 * tinted title bar appear, and which title is shown. The view model is created in initData, so the
 * confirm handler calls it through a nullable reference and sends nothing while it is still null.
 */
package com.fenviren.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.base.utils.PreferenceHelper
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.dravera.DraveRaResult
import com.beltara.viewmodel.PersonalCenterViewModel
import com.utils.ColorHelper
import com.utils.CommonMsgPromptDialogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

class DeductionGoldActivity : BaseActivity() {
    companion object {
        // Last created instance, set in initView
        lateinit var mActivity: DeductionGoldActivity

        /**
         * Both extras are always put, so initData sees "show" and the default title unless the
         * caller passes other values.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "扣除金币") {
            val intent = Intent(context, DeductionGoldActivity::class.java)
            intent.putExtra("showBack",showBack)
            intent.putExtra("title",title)
            context?.startActivity(intent)
        }
    }

    private var showBack: String = ""
    private var titleText:String = ""
    var personalCenterViewModel: PersonalCenterViewModel? = null

    override fun getLayoutResource(): Int = R.layout.activity_deduction_gold

    override fun initView() {
        mActivity = this
        // Puts the stored user's gold balance into the amount field's hint, so the empty-amount
        // toast below repeats that balance as its message.
        findViewById<EditText>(R.id.inputMoneyView)?.hint = "${PreferenceHelper.getInstance(mBaseActivity()).userInfo.gold}（个）"
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // showBack is read when the click happens, so the value initData copied from the
            // intent applies; any value other than exactly "show" makes the click do nothing.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }

        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            val phone = findViewById<EditText>(R.id.inputPhoneView)
            // TextUtils.isEmpty treats a null view or null text as empty too, so a missing field
            // also stops here; the toast reuses the field's hint as its message.
            if (TextUtils.isEmpty(phone?.text)) {
                ToastHelper.shortToast(mBaseActivity(), phone?.hint)
                return@setOnClickListener
            }
            val money = findViewById<EditText>(R.id.inputMoneyView)
            if (TextUtils.isEmpty(money?.text)) {
                ToastHelper.shortToast(mBaseActivity(), money?.hint)
                return@setOnClickListener
            }
            // The confirmation text embeds the inputs exactly as typed; no trimming or numeric
            // check happens before the request is sent.
            val msg = "确定为${phone?.text}扣除${money?.text}个"
            CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                mBaseActivity(), "提示", msg
            ) { result, isCheckBox ->
                if (1 == result) {
                    // Only a dialog result of 1 sends the request, together with the logged-in
                    // agent's id; the two fields are looked up again here rather than reusing
                    // phone and money.
                    personalCenterViewModel?.requestDeductionGold(
                        mBaseActivity(), PreferenceHelper.getInstance(mBaseActivity()).agentLogin.id,
                        findViewById<EditText>(R.id.inputPhoneView)?.text.toString(),
                        findViewById<EditText>(R.id.inputMoneyView)?.text.toString()
                    )
                }
            }
        }
    }

    override fun initData() {
        // isEmpty covers both a missing and an empty extra, leaving showBack at "", which hides
        // the back control below.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == showBack) {
            (mBaseActivity() as AppCompatActivity).setTitleLayoutColor(ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            findViewById<LinearLayout>(R.id.backLayout).showViews()
        } else {
            findViewById<LinearLayout>(R.id.backLayout).goneViews()
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            titleText = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = titleText
        initViewModel()
    }

    private fun initViewModel() {
        personalCenterViewModel = ViewModelProvider(this).get(PersonalCenterViewModel::class.java)
        // Success means code 1 or 200; any other code, or a null result, goes to the toast branch.
        personalCenterViewModel?.requestDeductionGoldResult()?.observe(
            this,
            Observer<DraveRaResult<*>?> { result ->
                if (1 == result?.code || 200 == result?.code) {
                    // Clearing both fields makes the amount hint visible again, but that hint
                    // still holds the balance read in initView; it is not refreshed here.
                    findViewById<EditText>(R.id.inputPhoneView)?.setText("")
                    findViewById<EditText>(R.id.inputMoneyView)?.setText("")
                    // result is smart-cast to non-null here because a null result cannot match
                    // either code comparison.
                    val msg = result.msg
                    CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                        mBaseActivity(), "提示", msg
                    ) { _, _ ->

                    }
                } else {
                    ToastHelper.shortToast(mBaseActivity(),result?.msg)
                }
            })
    }
}
