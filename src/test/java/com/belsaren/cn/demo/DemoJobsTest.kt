/*
 * Drives three demo screens under Robolectric and checks what they show or hand back. The marquee
 * test reads each marquee row's last child as its caption. It then drives the carousel's animator
 * by hand instead of letting time pass. The login tests click list rows after forcing a layout,
 * then open the started activity with the captured intent. The message test keeps its own
 * controller so it can read the finishing flag and the result set on the activity.
 */
package com.belsaren.cn.demo

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.base.view.MarqueeView
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.belsaren.cn.SecondActivity
import com.belsaren.cn.TestDemoActivity
import com.syrelia.mytel.DisplayActivity
import com.syrelia.mytel.MessageActivity
import com.syrelia.mytel.login.OneKeyLoginActivity
import com.syrelia.mytel.login.OneKeyLoginDelayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DemoJobsTest : AppTestSupport() {

    /**
     * Reads the last child of each row, so a row holding an image then a caption and a row holding
     * only a caption both yield the caption text. A row whose last child is not a TextView throws
     * ClassCastException.
     */
    private fun MarqueeView.captions(): List<String> =
        (0 until childCount).map { ((getChildAt(it) as ViewGroup).let { row -> row.getChildAt(row.childCount - 1) } as TextView).text.toString() }

    private fun ListView.clickRow(position: Int) {
        // A ListView has no child views until it is measured and laid out, so getChildAt would
        // return null. The 4000-pixel height lets rows beyond a phone screen be created.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        performItemClick(getChildAt(position), position, adapter.getItemId(position))
    }

    @Test
    fun r1_demoMarqueesFlipAndCarouselStarts() {
        val demo = open(TestDemoActivity::class.java)
        val pictures = demo.findViewById<MarqueeView>(R.id.marqueeView)
        val captions = demo.findViewById<MarqueeView>(R.id.marqueeView1)
        assertEquals(listOf("我是图片轮播文字0", "我是图片轮播文字1", "我是图片轮播文字2"), pictures.captions())
        assertEquals(listOf("我是没有文字的0", "我是没有文字的1", "我是没有文字的2"), captions.captions())
        // The picture marquee's rows hold two children and the caption-only marquee's rows hold
        // one.
        assertEquals(2, (pictures.getChildAt(0) as ViewGroup).childCount)
        assertEquals(1, (captions.getChildAt(0) as ViewGroup).childCount)
        assertTrue(pictures.isFlipping && captions.isFlipping)

        val carousel = open(SecondActivity::class.java)
        val second = carousel.findViewById<View>(R.id.img02)
        // The resting offset of the second image, read before the animator starts.
        val slot = second.translationX
        carousel.findViewById<View>(R.id.mStart).performClick()
        assertTrue(carousel.animator.isStarted)
        // Setting the fraction moves the images at once without running the clock. Halfway must
        // therefore lie at least one pixel inside both 0 and the resting slot.
        carousel.animator.setCurrentFraction(0.5f)
        val halfway = second.translationX
        // The carousel restarts itself from its end callback for ever; stop it here (the phone's clock is not run).
        carousel.animator.removeAllListeners()
        carousel.animator.cancel()
        assertTrue(halfway in 1f..slot - 1f)
    }

    @Test
    fun r2_oneKeyLoginDemoShowsTokenResult() {
        val display = open(DisplayActivity::class.java)
        val list = display.findViewById<ListView>(R.id.lv_type)
        // The list offers seven login types, and row 2 must carry theme 2 to the login screen.
        assertEquals(7, list.adapter.count)
        list.clickRow(2)
        val started = waitForStart(OneKeyLoginActivity::class.java)
        assertEquals(2, started.getIntExtra("theme", -1))
        // Opened with the captured intent so its extras reach the screen.
        val login = open(OneKeyLoginActivity::class.java, started)
        waitFor("token result") { login.text(R.id.tv_result).startsWith("登录成功：") }
        assertTrue(login.text(R.id.tv_result).contains("LOCAL-13800000000"))

        // With login_type 2, the same list starts the delayed login screen, whose result stays
        // empty until the login button is tapped.
        val delayed = open(DisplayActivity::class.java, Intent().putExtra("login_type", 2))
        delayed.findViewById<ListView>(R.id.lv_type).clickRow(0)
        val later = open(OneKeyLoginDelayActivity::class.java, waitForStart(OneKeyLoginDelayActivity::class.java))
        waitFor { true }
        assertEquals("", later.text(R.id.tv_result))
        later.click(R.id.btn_login)
        waitFor("token result on tap") { later.text(R.id.tv_result).startsWith("登录成功：") }
    }

    @Test
    fun r2_messageDemoReturnsFakeResultOnlyWithNumber() {
        // Built with buildActivity().setup() so the test holds the controller and reads the live
        // activity through get().
        val message = Robolectric.buildActivity(MessageActivity::class.java).setup()
        message.get().click(R.id.auth_btn)
        // With no number typed, tapping the button leaves the activity open.
        assertFalse(message.get().isFinishing)
        message.get().type(R.id.et_number, "13800000000")
        message.get().click(R.id.auth_btn)
        assertTrue(message.get().isFinishing)
        val result = shadowOf(message.get())
        // With a number, the activity finishes with result code 1 and a JSON result whose
        // phoneNumber is all asterisks.
        assertEquals(1, result.resultCode)
        assertTrue(result.resultIntent.getStringExtra("result")!!.contains("\"phoneNumber\":\"***********\""))
    }
}
