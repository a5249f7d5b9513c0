/*
 * Screen for withdrawing the member's balance: initData reads the intent extras, then requests the
 * withdrawable balance, the fee rate and the bound payout accounts through MemberViewModel. The
 * observers set up in initViewModel store those results in fields that the amount watcher and
 * setwithdrawStatus read. Typing an amount previews the fee and the net amount from the stored
 * balance and rate. The confirm button sends the amount with bindPaymentId, and a successful apply
 * re-requests the balance. A returned result can switch the shown payout account.
 */
package com.member.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.member.bean.BankListBean
import com.member.bean.GoodsBean
import com.member.bean.ProfitBean
import com.member.viewmodel.MemberViewModel
import com.utils.ColorHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_member_withdraw.*

/**
 * 提现
 * */
class MemberWithdrawActivity : BaseActivity() {
    // Set only from a non-empty extra; when it is not "show", the back row is hidden and its click
    // does nothing.
    private var showBack = ""
    private var title = ""
    // Stays empty until the profit result arrives, so until then the amount watcher's parse fails
    // and no preview is shown.
    private var allMoney = "" //可提现的金额
    // Used as a percentage of the entered amount; stays 0.0 until the goods result sets it.
    private var serviceCharge = 0.0
    private var viewModel: MemberViewModel? = null
    private val dataList = mutableListOf<BankListBean>() //提现方式的集合
    // Chosen by the bank list observer from the number of bound accounts and passed to
    // setwithdrawStatus.
    private var withdrawType = "" // add 添加  aliPay支付宝  weChat 微信
    private var aliPayAccount = "" //支付宝收款账号
    private var weChatAccount = ""  //微信收款账号
    private var aliPayCard = ""
    private var weChatCard = ""
    private var aliPayId = ""
    private var weChatId = ""
    // Id sent with a withdraw request; setwithdrawStatus sets it to the Alipay id, the WeChat id
    // or empty.
    private var bindPaymentId = ""

    companion object {
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "提现"
        ) {
            // A null context starts nothing; both extras fall back to their defaults when omitted.
            if (context == null) return
            val intent = Intent(context, MemberWithdrawActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_member_withdraw
    }

    override fun initView() {

    }

    override fun setListener() {
        // Finishes only when the screen was opened with showBack "show", matching the visibility
        // set in initData.
        backLayout?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }


        chooseLayout?.setOnClickListener {
            WithdrawTypeActivity.startActivity(mBaseActivity())
        }

        withdrawRecordBtn?.setOnClickListener {
            WithdrawalLogActivity.startActivity(mBaseActivity())
        }

        sureBtn?.setOnClickListener {
            // Only emptiness is checked here; range checks live in the watcher, which clears
            // invalid input before it can be sent.
            if (TextUtils.isEmpty(inputMoney.text)) {
                ToastHelper.shortToast(mBaseActivity(), inputMoney.hint.toString())
                return@setOnClickListener
            }
            requestApplyWithdraw(inputMoney?.text.toString(), bindPaymentId)
        }

        inputMoney?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Clearing the field with setText("") fires this again with empty text, which the
            // isNotEmpty check ignores.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    // Non-numeric text such as "." just ends the check without a toast.
                    val withdrawMoney = inputMoney?.text.toString().toDoubleOrNull() ?: return
                    if (withdrawMoney > 0) {
                        val allMoneyVal = allMoney.toDoubleOrNull() ?: return
                        if (withdrawMoney <= allMoneyVal) {
                            if (serviceCharge >= 0) {
                                // Example: rate 2 and input 100 give a fee of 2.0 and a net amount
                                // of 98.0.
                                val finalServerCharge = serviceCharge * withdrawMoney / 100
                                finalMoneyText?.text =
                                    (withdrawMoney - finalServerCharge).toString() //实际到账金额
                                serviceChargeText?.text = "-¥" + finalServerCharge


                            } else {
                                ToastHelper.shortToast(mBaseActivity(), "手续费有误")
                                inputMoney?.setText("")
                                serviceChargeText?.text = "-¥0"
                            }
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), "您的可提现金额不足")
                            inputMoney?.setText("")
                            serviceChargeText?.text = "-¥0"
                        }
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), "请输入正确提现金额")
                        inputMoney?.setText("")
                        serviceChargeText?.text = "-¥0"
                    }
                }
            }
        })
    }


    override fun initData() {
        // Empty or missing extras keep the current field values.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }

        if ("show" == showBack) {//显示返回
            setTitleLayoutColor(
                (mBaseActivity() as AppCompatActivity),
                ColorHelper.getColor(mBaseActivity(), R.color.main_color)
            )

            backLayout.showViews()
        } else {//不显示返回
            backLayout.goneViews()
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        centerTextView?.setText(title)

        serviceChargeText?.text = "-¥0"
        // Observers are attached before the three requests below are issued.
        initViewModel()
        viewModel?.requestProfit(mBaseActivity())
        viewModel?.requestGoods(mBaseActivity())
        viewModel?.requestBankList(mBaseActivity())
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(MemberViewModel::class.java)

        // The message is shown for any result. On success, the balance is requested again so the
        // shown balance and the limit used by the watcher update.
        viewModel?.requestApplyWithdrawResult()?.observe(this) { result ->
            ToastHelper.shortToast(mBaseActivity(), result?.msg)
            if (null != result && result.code == 1) {
                viewModel?.requestProfit(mBaseActivity())
            }
        }

        viewModel?.requestProfitResult()?.observe(this) { result ->
            if (null != result && result.code == 1) {
                if (null != result.data) {
                    val bean = result.data as ProfitBean
                    // This value is both shown and used as the upper limit in the amount watcher.
                    allMoney = bean.ktxje
                    balanceText?.setText(allMoney)

                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }

        viewModel?.requestGoodsResult()?.observe(this) { result ->
            if (null != result && result.code == 1) {
                if (null != result.data) {
                    val bean = result.data as GoodsBean
                    // Expects a numeric rate string; the watcher treats it as a percentage.
                    serviceCharge = bean.rate.toDouble()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }

        }

        viewModel?.requestBankListResult()?.observe(this) { result ->
            if (null != result && result.code == 1) {
                if (null != result.data) {
                    val data = result.data as List<BankListBean>
                    // Clearing first keeps repeated results from piling up duplicate entries.
                    dataList.clear()
                    dataList += data
                    for (i in 0 until dataList.size) {
                        // An entry whose bank_openadd is "支付宝" fills the Alipay fields; any other
                        // entry fills the WeChat fields. When several entries match one side, the
                        // last one wins.
                        if ("支付宝" == dataList[i].bank_openadd) {
                            aliPayAccount = dataList[i].bank_account
                            aliPayCard = dataList[i].bank_card
                            aliPayId = dataList[i].id
                        } else {
                            weChatAccount = dataList[i].bank_account
                            weChatCard = dataList[i].bank_card
                            weChatId = dataList[i].id
                        }
                    }
                    // No entries gives "add"; one entry picks its own type. Two or more entries
                    // default to "aliPay", e.g. one Alipay and one WeChat entry shows Alipay.
                    withdrawType = if (dataList.size < 2) {
                        if (dataList.size == 1) {
                            if ("支付宝" == dataList[0].bank_openadd) {
                                "aliPay"
                            } else {
                                "weChat"
                            }
                        } else {
                            "add"
                        }
                    } else {// 默认选中是支付宝
                        "aliPay"
                    }
                    setwithdrawStatus(withdrawType)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }
    }

    // Updates the payment row and bindPaymentId from the stored account fields. The WeChat branch
    // hides the card line, and any unknown type shows the add prompt with an empty payment id.
    private fun setwithdrawStatus(type: String) {
        if ("aliPay" == type) {
            withdrawTypeText?.setText("支付宝")
            withdrawTypeImage?.setBackgroundResource(R.mipmap.withdraw_alipay)
            withdrawTypeImage?.visibility = View.VISIBLE

            userNameText?.setText(aliPayAccount)
            accountNameText?.setText(aliPayCard)
            accountNameText?.visibility = View.VISIBLE
            bindPaymentId = aliPayId
        } else if ("weChat" == type) {
            withdrawTypeText?.setText("微信")
            withdrawTypeImage?.setBackgroundResource(R.mipmap.withdraw_wechat)
            withdrawTypeImage?.visibility = View.VISIBLE

            userNameText?.setText(weChatAccount)
            accountNameText?.visibility = View.GONE
            bindPaymentId = weChatId
        } else {
            withdrawTypeText?.setText("点击添加提现方式")
            withdrawTypeImage?.visibility = View.GONE
            bindPaymentId = ""
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a request code of 1 with RESULT_OK and data is handled. A missing extra becomes the
        // string "null" and so falls into the add branch of setwithdrawStatus.
        if (requestCode == 1 && data != null && resultCode == Activity.RESULT_OK) {
            val withdrawType = data.getStringExtra("withdrawType").toString()
            LogHelper.i("data===", "===withdrawType===" + withdrawType)
            // Only the display and bindPaymentId change; the local withdrawType shadows the field,
            // so the field keeps its earlier value.
            setwithdrawStatus(withdrawType)
        }
    }

    private fun requestApplyWithdraw(withdrawMoney: String, bindPaymentId: String) {
        // The amount is passed as typed; the outcome arrives through the apply-withdraw observer.
        viewModel?.requestApplyWithdraw(mBaseActivity(), withdrawMoney, bindPaymentId)
    }
}
