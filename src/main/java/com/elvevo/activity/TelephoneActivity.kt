/*
 * Reads the "showBack" and "title" extras from the launching intent and uses them to set up the
 * title bar, then loads TelephoneRootFragment into frameLayout with the same two values. When
 * showBack is "show", initData colours the title layout and calls showViews on backLayout;
 * otherwise it calls goneViews. The back click finishes the activity only when getShowBack is
 * "show", so its effect depends on initData having run. The companion startActivity builds the
 * intent with both extras, and showBack defaults to "show".
 */
package com.elvevo.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.elvevo.fragment.TelephoneRootFragment
import com.utils.ColorHelper
import com.belsaren.cn.R

class TelephoneActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    override fun initView() {
    }

    /**
     * Stays "" unless the extra is non-empty; any value other than "show", "" included, takes the
     * goneViews branch.
     */
    private var getShowBack: String = ""
    private var getTitle: String = ""
    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }
    }

    override fun initData() {
        // 获取传过来的参数
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            // The isEmpty check above has ruled out null, so toString() returns the extra itself.
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == getShowBack) {
            this.setTitleLayoutColor(
                    mBaseActivity() as AppCompatActivity,
                    ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(findViewById<LinearLayout>(R.id.backLayout))
        } else {
            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle
        // The fragment gets the values resolved here, so a missing extra reaches it as "", not as
        // its own default "hide".
        loadRootFragment(R.id.frameLayout,
                TelephoneRootFragment.newInstance(getShowBack, getTitle))
    }

    companion object {
        /**
         * With a null context, the ?. call below skips the launch without any error.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "") {
            val intent = Intent(context, TelephoneActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

}
