/*
 * Tests SplashActivity on a first run. A dialog is shown at start, and recreating the activity
 * dismisses it and shows a fresh one. Confirming the fresh dialog starts AccountLoginActivity with
 * loginType "2", stores acceptance of the user agreement, saves "2" as the config's denglu_type
 * and finishes the splash screen.
 */
package com.belsaren.cn

import com.base.utils.StringHelper
import com.login.activity.AccountLoginActivity
import com.main.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestSupport() {

    @Test
    fun firstRunAcceptsAgreementSavesConfigAndOpensLogin() {
        val start = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val turned = latestDialog()!!
        start.recreate()
        val splash = start.get()
        val dialog = latestDialog()!!
        assertFalse(turned.isShowing)
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(zennodex.hklm.top.R.id.confirmTextView).performClick()

        assertEquals("2", waitForStart(AccountLoginActivity::class.java).getStringExtra("loginType"))
        assertTrue(StringHelper.getUserAgreement(app))
        assertEquals("2", prefs.config.denglu_type)
        assertTrue(splash.isFinishing)
    }
}
