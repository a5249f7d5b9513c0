/*
 * Sets up the nearby-merchant screen header from its "showBack" and "title" arguments. Only the
 * exact value "show" shows the back button and tints the title bar with the main colour. In that
 * case a tap on the back button closes the activity; otherwise the button is hidden. The title
 * text is set either way.
 */
package com.fenviren.fragment

import android.os.Bundle
import com.base.fragment.BaseFragment
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.utils.ColorHelper
import com.belsaren.cn.R
import kotlinx.android.synthetic.main.activity_nearby_merchant.*

class NearbyMerchantRootFragment : BaseFragment() {
    private val getShowBack: String by lazy { arguments().getString("showBack") ?: "hide" }// hide,show
    private val getTitle: String by lazy { arguments().getString("title") ?: "" }

    companion object {
        fun newInstance(
            showBack: String = "hide",
            title: String = ""
        ): NearbyMerchantRootFragment {
            val fragment = NearbyMerchantRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_nearby_merchant
    }

    override fun initView() {

    }

    // The click handler is attached either way, but it finishes the activity only when showBack is
    // "show".
    override fun setListener() {
        this.backLayout?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(this.backLayout)
        } else {
            goneViews(this.backLayout)
        }
        this.centerTextView?.text = getTitle

    }

}
