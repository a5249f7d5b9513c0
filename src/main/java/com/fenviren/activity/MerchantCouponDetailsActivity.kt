/*
 * Shows a coupon detail screen under a title bar whose back control and tint depend on the
 * showBack extra, and stores the couponKey extra in a field. All extras are copied in initData.
 * The back click handler reads showBack only when tapped, so it sees the value copied there.
 */
package com.fenviren.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.utils.ColorHelper
import com.belsaren.cn.R

class MerchantCouponDetailsActivity : BaseActivity() {
    companion object {
        /**
         * couponKey and title default to empty strings, which initData treats the same as absent
         * extras, leaving those fields at "".
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "",couponKey: String = "") {
            val intent = Intent(context, MerchantCouponDetailsActivity::class.java)
            intent.putExtra("showBack",showBack)
            intent.putExtra("title",title)
            intent.putExtra("couponKey",couponKey)
            context?.startActivity(intent)
        }
    }

    private var showBack: String = ""
    private var titleText:String = ""
    private var couponKey:String = ""

    override fun getLayoutResource(): Int = R.layout.activity_merchant_coupon_details

    override fun initView() {

    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // Finishes only when showBack equals "show"; in every other case the back control is
            // hidden by initData and the tap does nothing.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        // Any value other than "show", including an empty or missing extra, hides the back control
        // and leaves the title bar colour unchanged.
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
        // Uses the same empty check as the other extras, so a blank key leaves couponKey at "".
        if (!TextUtils.isEmpty(intent.getStringExtra("couponKey"))) {
            couponKey = intent.getStringExtra("couponKey").toString()
        }
    }
}
