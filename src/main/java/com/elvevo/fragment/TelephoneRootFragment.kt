/*
 * Holds a showBack flag and a title in its arguments bundle and applies them to its own title bar.
 * newInstance fills the bundle, and the lazy getters read it back with the defaults "hide" and "".
 * initData mirrors the activity: "show" colours the title layout and calls showViews on
 * backLayout, and any other value calls goneViews. Every view lookup goes through view?., so
 * nothing happens if the view does not exist yet.
 */
package com.elvevo.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.base.fragment.BaseFragment
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.utils.ColorHelper
import com.belsaren.cn.R

class TelephoneRootFragment : BaseFragment() {
    override fun getLayout(): Int {
        return R.layout.activity_super_coupon_shop_order
    }

    override fun initView() {
    }

    /**
     * The argument is read once, on first access, and arguments() must return the bundle by then.
     */
    private val getShowBack: String by lazy {
        // A missing key gives "hide". A key stored as "" stays "", and both end up in the
        // goneViews branch.
        arguments().getString("showBack") ?: "hide"
    }

    private val getTitle: String by lazy {
        arguments().getString("title") ?: ""
    }


    override fun setListener() {
        // If this runs before the view exists, view is null and no listener is attached.
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    companion object {
        /**
         * Both values are written to the bundle even when they are the defaults, so the lazy
         * getters only fall back when another caller leaves a key out.
         */
        fun newInstance(showBack: String = "hide", title: String = "") =
                TelephoneRootFragment().apply {
                    arguments = Bundle().apply {
                        putString("showBack", showBack)
                        putString("title", title)
                    }
                }
    }


    override fun initData() {
        // 获取传过来的参数
        if ("show" == getShowBack) {
            setTitleLayoutColor(
                    mBaseActivity(),
                    ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }
        view?.findViewById<TextView>(R.id.centerTextView)?.text = getTitle
    }

}
