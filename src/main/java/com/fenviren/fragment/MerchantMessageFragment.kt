/*
 * Displays a merchant's fixed details: brand text, license image, hours, phone and address. All of
 * them are strings passed through newInstance's arguments Bundle. Each lazy getter reads one key
 * and falls back to "" when the key is missing. initData then fills the views once, and no
 * listeners are set.
 */
package com.fenviren.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.base.fragment.BaseFragment
import com.utils.GlideHelper
import com.belsaren.cn.R

class MerchantMessageFragment : BaseFragment() {
    companion object {
        /**
         * Each parameter is stored under a key that must match the one its lazy getter reads back.
         */
        fun newInstance(
            brandTip: String = "",
            license: String = "",
            time: String = "",
            hotCall: String = "",
            address: String = ""
        ): MerchantMessageFragment {
            var fragment = MerchantMessageFragment()
            var args = Bundle()
            args.putString("brandTip", brandTip)
            args.putString("license", license)
            args.putString("time", time)
            args.putString("hotCall", hotCall)
            args.putString("address", address)
            fragment.arguments = args
            return fragment
        }
    }

    private val getBrandTip: String by lazy { arguments().getString("brandTip") ?: "" }
    private val getLicense: String by lazy { arguments().getString("license") ?: "" }
    private val getTime: String by lazy { arguments().getString("time") ?: "" }
    private val getHotCall: String by lazy { arguments().getString("hotCall") ?: "" }
    private val getAddress: String by lazy { arguments().getString("address") ?: "" }

    override fun getLayout(): Int {
        return R.layout.fragment_merchant_message
    }

    override fun initView() {

    }

    override fun initData() {
        view?.findViewById<TextView>(R.id.merchantContentText)?.text = getBrandTip

        // The license string is the image source GlideHelper loads into merchantLicenseImage. The
        // other fields are shown as plain text.
        GlideHelper.loadImage(mBaseActivity(), view?.findViewById<ImageView>(R.id.merchantLicenseImage), getLicense)
        view?.findViewById<TextView>(R.id.timeTextView)?.text = getTime
        view?.findViewById<TextView>(R.id.phoneTextView)?.text = getHotCall
        view?.findViewById<TextView>(R.id.addressTextView)?.text = getAddress
    }

    override fun setListener() {

    }

}
