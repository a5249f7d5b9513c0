/*
 * Checks the phone recharge entry: sent as a common click from a bare host activity, it opens
 * TelephoneActivity with a visible back button and an empty title, and back finishes the screen.
 */
package com.belsaren.cn.phone

import android.app.Activity
import android.view.View
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.elvevo.activity.TelephoneActivity
import com.main.bean.EventParamsBean
import com.utils.CommonClickHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TelephoneJobsTest : AppTestSupport() {

    @Test
    fun p1_phoneRechargePageOpensWithBackOnly() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonClickHelper.commonClick(host, CommonClickBean("话费充值", "center_dianhua", EventParamsBean()))
        val screen = follow(TelephoneActivity::class.java)
        // The content is a fragment in frameLayout, so views are looked up in that fragment's
        // view, not in the activity's.
        val page = screen.supportFragmentManager.findFragmentById(R.id.frameLayout)!!.requireView()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.backLayout).visibility)
        assertEquals("", page.text(R.id.centerTextView))
        assertFalse(screen.isFinishing)
        page.click(R.id.backLayout)
        assertTrue(screen.isFinishing)
    }
}
