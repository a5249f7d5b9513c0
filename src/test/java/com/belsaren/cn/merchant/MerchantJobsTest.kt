/*
 * Robolectric tests that drive the merchant features end to end: the merchant page and its
 * coupons, coupon order by distance, the user's coupon tabs, the merchant application form,
 * merchant login, and the tools that add or deduct user gold. Most screens are reached by sending
 * a common click event from a throwaway host activity and then following the activity it starts.
 * List contents are read from the BaseQuickAdapter data behind each RecyclerView. Tests that
 * depend on position first grant location access, then send a simulated GPS fix on every poll of a
 * wait. Confirmation and result texts are read from the latest dialog, and refused input from the
 * latest toast.
 */
package com.belsaren.cn.merchant

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.base.bean.CommonClickBean
import com.belsaren.cn.AppTestSupport
import com.belsaren.cn.R
import com.braratra.activity.WebViewActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenviren.activity.AirRechargeActivity
import com.fenviren.activity.DeductionGoldActivity
import com.fenviren.activity.MerchantActivity
import com.fenviren.activity.MerchantCouponDetailsActivity
import com.fenviren.activity.MerchantEntryActivity
import com.fenviren.activity.MerchantLoginActivity
import com.fenviren.activity.MerchantManagerActivity
import com.fenviren.activity.MyCouponActivity
import com.fenviren.activity.NearbyMerchantActivity
import com.fenviren.bean.MerchantCouponBean
import com.fenviren.bean.MyCouponBean
import com.fenviren.fragment.MerchantCouponFragment
import com.fenviren.fragment.MerchantMessageFragment
import com.fenviren.fragment.MyCouponFragment
import com.login.activity.RechargeCenterActivity
import com.main.bean.EventParamsBean
import com.map.activity.GaoDeChoicePlaceActivity
import com.utils.CommonClickHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MerchantJobsTest : AppTestSupport() {


    /**
     * A getter, so the LocationManager is fetched from app on each access instead of being held in
     * a field.
     */
    private val locations get() = app.getSystemService(LocationManager::class.java)

    /**
     * Kept in the companion object so the counter carries over from one test to the next. JUnit
     * makes a new instance for every test method, so an instance field would restart at the same
     * value each time.
     */
    companion object {
        /** GPS fix times, rising across tests (the location service drops fixes that come too fast). */
        private var fixTime = 1_000_000L
    }

    /** The user has allowed location and location is on. */
    private fun allowLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locations).setLocationEnabled(true)
    }

    /** The GPS reports (lat, lng) while [done] is awaited. */
    private fun awaitAt(lat: Double, lng: Double, what: String, done: () -> Boolean) {
        // Every evaluation of the wait block sends one more fix before checking done. A screen
        // that starts listening late therefore still receives a fresh position.
        waitFor(what) {
            // Each fix is 2000 ms later than the one before. elapsedRealtimeNanos is that
            // millisecond value times 1,000,000: the first fix ever sent has time 1,002,000 ms and
            // elapsed time 1,002,000,000,000 ns.
            fixTime += 2000
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lng; accuracy = 5f; time = fixTime; elapsedRealtimeNanos = fixTime * 1_000_000
            })
            done()
        }
    }

    /**
     * The adapter is cast without a check, so this fails if the RecyclerView has no adapter or one
     * of another type.
     */
    private fun View.list(id: Int): BaseQuickAdapter<*, *> = findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>


    /**
     * A bare Activity is built and fully set up only to act as the context for CommonClickHelper.
     * Callers differ only in event key and title, and they pick up the started screen with follow.
     */
    private fun click(event: String, title: String) {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonClickHelper.commonClick(host, CommonClickBean(title, event, EventParamsBean()))
    }

    /**
     * Reaches one level of nesting: the top-level fragments plus their direct children. Fragments
     * nested deeper are not returned.
     */
    private fun FragmentActivity.fragments(): List<Fragment> =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    /**
     * Assumes the activity is a FragmentActivity whose first attached fragment holds the page. It
     * throws if the cast fails, if no fragment is attached, or if that fragment has no view yet.
     */
    private fun Activity.root(): View = (this as FragmentActivity).supportFragmentManager.fragments[0].requireView()

    /**
     * Waits until the merchant name is bound, so callers get a filled page rather than an empty
     * layout.
     */
    private fun merchantPage(): MerchantActivity {
        click("shangjia", "商家")
        val screen = follow(MerchantActivity::class.java)
        waitFor("merchant") { screen.root().text(R.id.merchantNameText) == "岚溪生活馆" }
        return screen
    }

    /**
     * Uses the prompt's view ids from the zennodex.hklm.top R class, not the app's own R. The !!
     * makes the test fail at once when no dialog exists.
     */
    private fun latestPromptConfirm() =
        latestDialog()!!.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()

    /**
     * Returns null when there is no dialog or no content view, so it can be polled inside waitFor
     * without throwing.
     */
    private fun latestPromptText() =
        latestDialog()?.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView)?.text?.toString()

    @Test
    fun m1_merchantPageShowsShopButtonsAndCoupons() {
        login()
        val screen = merchantPage()
        val root = screen.root()
        assertEquals("商家", root.text(R.id.centerTextView))
        assertEquals("0571-88880001", root.text(R.id.merchantCallNumber))
        assertEquals("1200", root.text(R.id.hotNumberText))
        assertEquals("浙江省杭州市西湖区文二路88号", root.text(R.id.addressTextView))
        assertEquals(listOf("CPN001"), root.list(R.id.couponRecyclerView).data.map { (it as MerchantCouponBean).coupon_key })
        // The last of the four pages is index 3. Its MerchantMessageFragment exists only after the
        // pager moves there, hence the wait that follows.
        assertEquals(4, root.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        root.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        waitFor("info tab") { screen.fragments().any { it is MerchantMessageFragment && it.view != null } }
        val info = screen.fragments().filterIsInstance<MerchantMessageFragment>().first().requireView()
        assertEquals("营业时间  09:00-21:00", info.text(R.id.timeTextView))

        // The five button rows are tapped in order. Row 0 only shows a dialog. Rows 1 to 4 each
        // start an activity whose extras name the target: a recharge title, a payment web page,
        // the merchant login and a shop web page.
        val buttons = root.findViewById<RecyclerView>(R.id.btnRecyclerView)
        buttons.row(0).performClick()
        assertTrue(latestDialog()!!.isShowing)
        buttons.row(1).performClick()
        assertEquals("卡密充值", waitForStart(RechargeCenterActivity::class.java).getStringExtra("title"))
        buttons.row(2).performClick()
        assertTrue(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!.contains("pointshop/user/payment?"))
        buttons.row(3).performClick()
        assertEquals("商家管理", waitForStart(MerchantLoginActivity::class.java).getStringExtra("title"))
        buttons.row(4).performClick()
        assertEquals("https://www.example.com/shop/1", waitForStart(WebViewActivity::class.java).getStringExtra("url"))

        // The phone number starts an intent whose data is a tel: URI of the shown number. There is
        // no activity class to wait for, so nextStarted is read directly.
        root.click(R.id.merchantCallNumber)
        assertEquals(Uri.parse("tel:0571-88880001"), nextStarted()!!.data)
        root.findViewById<RecyclerView>(R.id.couponRecyclerView).row(0).performClick()
        assertEquals("CPN001", waitForStart(MerchantCouponDetailsActivity::class.java).getStringExtra("couponKey"))
    }

    @Test
    fun m1_couponBannerOpensCouponDetails() {
        login()
        val root = merchantPage().root()
        // Measured and laid out at exactly 1080 by 4000 px so the banner's views get real bounds.
        // getGlobalVisibleRect returns false for views with no visible area.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        // Collects, depth first, every ImageView under v that has a click listener and is shown.
        // Any other kind of leaf view ends that branch with nothing.
        fun images(v: View): List<ImageView> = when (v) {
            is ImageView -> if (v.hasOnClickListeners() && v.isShown) listOf(v) else emptyList()
            is ViewGroup -> (0 until v.childCount).flatMap { images(v.getChildAt(it)) }
            else -> emptyList()
        }
        val banner = root.findViewById<View>(R.id.bannerView)
        waitFor("banner page") { images(banner).isNotEmpty() }
        // More than one clickable image may be found, so the first one with a visible area on
        // screen is tapped, not simply the first in the list.
        images(banner).first { it.getGlobalVisibleRect(android.graphics.Rect()) }.performClick()
        val details = waitForStart(MerchantCouponDetailsActivity::class.java)
        assertEquals("CPN001", details.getStringExtra("couponKey"))
        assertEquals("show", details.getStringExtra("showBack"))
    }

    @Test
    fun m2_couponsNearestFirstAndDistanceOpensMap() {
        login()
        // Location is allowed before the merchant page opens, so the coupon fragment can get fixes
        // from its start.
        allowLocation()
        val screen = merchantPage()
        val coupons = screen.fragments().filterIsInstance<MerchantCouponFragment>().first().requireView()
        // the GPS fix sits by 木野咖啡 (30.2500, 120.1700 on the map), about 2.5 km from 岚溪生活馆
        awaitAt(30.2523, 120.1653, "coupons") { coupons.list(R.id.couponRecyclerView).data.size == 4 }
        // The list is awaited until all four coupons are present, then its order is compared
        // exactly, with CPN003, the one beside the fix, first.
        assertEquals(listOf("CPN003", "CPN004", "CPN001", "CPN002"),
            coupons.list(R.id.couponRecyclerView).data.map { (it as MerchantCouponBean).coupon_key })

        val row = coupons.findViewById<RecyclerView>(R.id.couponRecyclerView).row(0)
        // Tapping the distance text raises a map prompt instead of opening the coupon. Fixes keep
        // being sent until the prompt's title view appears.
        row.click(R.id.distanceTextView)
        awaitAt(30.2523, 120.1653, "map prompt") { latestDialog()?.findViewById<View>(R.id.titleTextView) != null }
        latestPromptConfirm()
        // The route URI carries from as the device's longitude,latitude and to as the shop's
        // coordinates with four decimals.
        val route = nextStarted()!!.data!!
        assertEquals("/navigation", route.path)
        // From values are rounded to two decimals, so small drift in the reported fix does not
        // matter. For example, 120.1653 gives round(12016.53) = 12017, that is 120.17, and 30.2523
        // gives round(3025.23) = 3025, that is 30.25.
        assertEquals(listOf(120.17, 30.25), route.getQueryParameter("from")!!.split(",").map { Math.round(it.toDouble() * 100) / 100.0 })
        assertEquals("120.1700,30.2500", route.getQueryParameter("to"))
        // The same row, tapped outside the distance text, opens the details of its coupon, CPN003.
        row.performClick()
        assertEquals("CPN003", waitForStart(MerchantCouponDetailsActivity::class.java).getStringExtra("couponKey"))
    }

    @Test
    fun m3_couponDetailsShowsTitleBar() {
        // Opened directly with extras rather than through a click. showBack set to show is
        // expected to make the back layout visible.
        val screen = open(MerchantCouponDetailsActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "优惠券详情").putExtra("couponKey", "CPN001"))
        assertEquals("优惠券详情", screen.text(R.id.centerTextView))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.backLayout).visibility)
        screen.click(R.id.backLayout)
        // isFinishing turns true as soon as back calls finish; the test does not wait for the
        // activity to be destroyed.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun m4_myCouponsTabsLoad() {
        login()
        click("home_mycoupon", "我的券")
        val screen = follow(MyCouponActivity::class.java)
        assertEquals("我的券", screen.root().text(R.id.centerTextView))
        assertEquals(3, screen.root().findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        // The unused tab is the MyCouponFragment whose type argument is "1". Its list is awaited
        // until it holds exactly the coupon with id 1.
        val unused = screen.fragments().filterIsInstance<MyCouponFragment>().first { it.arguments?.getString("type") == "1" }.requireView()
        waitFor("the user's unused coupon") { unused.list(R.id.recyclerView).data.map { (it as MyCouponBean).id } == listOf("1") }
        assertEquals("1", unused.findViewById<RecyclerView>(R.id.recyclerView).row(0).text(R.id.couponIdText))
    }

    @Test
    fun m5_nearbyMerchantsShowsTitle() {
        // No login() here, so the title and back button are checked signed out.
        click("lianmengshangjia", "联盟商家")
        val screen = follow(NearbyMerchantActivity::class.java)
        assertEquals("联盟商家", screen.root().text(R.id.centerTextView))
        screen.root().click(R.id.backLayout)
        assertTrue(screen.isFinishing)
    }

    /** Picks a photo through the picker for the image slot [slot] of the entry form. */
    private fun pickPhoto(entry: MerchantEntryActivity, slot: Int, name: String): ByteArray {
        // The slot is tapped first, then the two-argument pickPhoto supplies the named picture,
        // and its bytes are returned to the caller.
        entry.click(slot)
        return pickPhoto(entry, name)
    }

    /** The uploaded picture was handed to the image slot (Glide holds a request for it). */
    private fun Activity.shows(slot: Int) =
        findViewById<ImageView>(slot).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun m6_applyAsMerchantWithAddressHoursAndPhotos() {
        login()
        allowLocation()
        click("center_shangwuhezuo", "商务合作")
        val entry = follow(MerchantEntryActivity::class.java)
        assertEquals("商家入驻", entry.text(R.id.centerTextView))
        entry.type(R.id.inputShopName, "小李便利店")
        entry.type(R.id.inputPhoneText, "13900000009")
        entry.type(R.id.inputShopService, "日用百货")

        entry.click(R.id.choiceShopAddress)
        var place: Intent? = null
        awaitAt(30.27, 120.15, "place picker") {
            // nextStartedActivityForResult removes what it returns, so each poll keeps the picker
            // intent once it has been seen instead of losing it on the next poll.
            place = shadowOf(entry).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == GaoDeChoicePlaceActivity::class.java.name } ?: place
            place != null
        }
        val picker = open(GaoDeChoicePlaceActivity::class.java, place!!)
        // The location text shows longitude first, so the wait looks for 120.15 at its start.
        awaitAt(30.27, 120.15, "fix") { picker.text(R.id.locationTextView).startsWith("当前定位：120.15") }
        picker.type(R.id.provinceEditText, "浙江省")
        picker.type(R.id.cityEditText, "杭州市")
        picker.type(R.id.adNameEditText, "西湖区")
        picker.type(R.id.addressEditText, "文三路1号")
        picker.click(R.id.confirmTextView)
        // The picker runs as its own activity, so its result is passed back to the entry screen by
        // hand with receiveResult, using the same request intent.
        shadowOf(entry).receiveResult(place, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Only province, city and district appear on the address button; the street typed into the
        // picker is not part of this text.
        assertEquals("浙江省杭州市西湖区", entry.text(R.id.choiceShopAddress))

        // The hours dialog is confirmed twice with its preset values. The resulting text must be
        // two HH:mm:ss times joined by a dash.
        entry.click(R.id.choiceShopTime)
        latestDialog()!!.findViewById<View>(R.id.finishText).performClick()
        latestDialog()!!.findViewById<View>(R.id.finishText).performClick()
        assertTrue(entry.text(R.id.choiceShopTime).matches(Regex("\\d\\d:\\d\\d:\\d\\d-\\d\\d:\\d\\d:\\d\\d")))

        val licence = pickPhoto(entry, R.id.businessLicenseImage, "licence.jpg")
        waitFor("licence shown") { entry.shows(R.id.businessLicenseImage) }
        // The picked bytes must reach the cache directory unchanged, under the given file name.
        assertArrayEquals(licence, File(app.cacheDir, "licence.jpg").readBytes())
        pickPhoto(entry, R.id.merchantDetailImage, "shop.jpg")
        waitFor("main picture shown") { entry.shows(R.id.merchantDetailImage) }

        // The first submit lacks the street address, so the toast must equal that field's hint.
        // The second submit goes through without retyping the other fields.
        entry.click(R.id.confirmTextView)
        assertEquals(entry.findViewById<android.widget.EditText>(R.id.inputShopAddress).hint.toString(), latestToast())
        entry.type(R.id.inputShopAddress, "文三路1号一楼")
        entry.click(R.id.confirmTextView)
        waitFor("result dialog") { latestDialog()?.findViewById<TextView>(zennodex.hklm.top.R.id.contentTextView)?.text?.toString() == "提交成功，请等待审核" }

        val record = nts("pointshop/user/mzjoininfo")
        assertTrue(record, record.contains("\"title\":\"小李便利店\""))
        assertTrue(record, record.contains("\"province\":\"浙江省\""))
        // Image URLs are expected under the server root, which is ntsUrl with its /nts/ suffix
        // removed. The licence, picked first, should end in 1_1.jpg, and the shop picture in
        // 1_2.jpg.
        assertTrue(record, record.contains("\"service_image\":\"${server.ntsUrl().removeSuffix("/nts/")}/image/upload/1_1.jpg\""))
        assertTrue(record, record.contains("\"master_image\":\"${server.ntsUrl().removeSuffix("/nts/")}/image/upload/1_2.jpg\""))

        nextSecond()
        // A new entry screen, opened after nextSecond, must come back prefilled from the submitted
        // application.
        val again = open(MerchantEntryActivity::class.java, Intent().putExtra("showBack", "show"))
        waitFor("prefill") { again.text(R.id.inputShopName) == "小李便利店" }
        assertEquals("13900000009", again.text(R.id.inputPhoneText))
        assertEquals("浙江省杭州市西湖区", again.text(R.id.choiceShopAddress))
    }

    @Test
    fun m6_phoneIsRequired() {
        login()
        val entry = open(MerchantEntryActivity::class.java, Intent().putExtra("showBack", "show"))
        entry.click(R.id.confirmTextView)
        // The shop name is empty too, yet the toast is the phone field's hint.
        assertEquals(entry.findViewById<android.widget.EditText>(R.id.inputPhoneText).hint.toString(), latestToast())
    }

    /**
     * Fills in and submits the form but does not wait. Callers wait for the manager screen or the
     * refusal themselves.
     */
    private fun merchantLogin(password: String = "888888", name: String = "agent001"): MerchantLoginActivity {
        val screen = open(MerchantLoginActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "商家登录"))
        screen.type(R.id.inputPhoneView, name)
        screen.type(R.id.inputPwdView, password)
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        return screen
    }

    @Test
    fun m7_merchantLoginOpensToolsAndKeepsCredentials() {
        login()
        val screen = merchantLogin()
        waitForStart(MerchantManagerActivity::class.java)
        // A successful login finishes the login screen and stores the agent's gold in
        // prefs.agentLogin. A fresh login screen, opened without extras, then shows the saved name
        // and password.
        assertTrue(screen.isFinishing)
        assertEquals("10000", prefs.agentLogin.gold)
        val again = open(MerchantLoginActivity::class.java)
        assertEquals("agent001", again.text(R.id.inputPhoneView))
        assertEquals("888888", again.text(R.id.inputPwdView))
    }

    @Test
    fun m7_emptyFieldsAndWrongPasswordAreRefused() {
        login()
        val screen = open(MerchantLoginActivity::class.java)
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        // Blank fields are checked in order. With both empty, the toast is the account hint; with
        // only the password empty, it is the password hint.
        assertEquals(screen.findViewById<android.widget.EditText>(R.id.inputPhoneView).hint.toString(), latestToast())
        screen.type(R.id.inputPhoneView, "agent001")
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        assertEquals(screen.findViewById<android.widget.EditText>(R.id.inputPwdView).hint.toString(), latestToast())

        val wrong = merchantLogin("000000")
        waitFor("refusal") { latestToast() == "账号或密码错误" }
        // A wrong password shows the error toast and leaves the login screen open.
        assertFalse(wrong.isFinishing)
    }

    @Test
    fun m8_merchantToolsShowGoldAndOpenPages() {
        login()
        merchantLogin()
        val screen = follow(MerchantManagerActivity::class.java)
        assertEquals("商家管理", screen.text(R.id.centerTextView))
        assertEquals("金币：10000", screen.text(R.id.balanceTextView))
        screen.click(R.id.merchantListLayout)
        val records = waitForStart(WebViewActivity::class.java).getStringExtra("url")!!
        // The records URL carries the agent's name and password as query parameters. readText
        // fetches it over HTTP to confirm the server accepts them.
        assertTrue(records.contains("type=agentlist&mzusername=agent001&mzpassword=888888"))
        assertTrue(URL(records).readText().contains("<title>充值记录</title>"))
        screen.click(R.id.userManagerLayout)
        assertTrue(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!.contains("type=users"))
        screen.click(R.id.airRechargeLayout)
        waitForStart(AirRechargeActivity::class.java)
        screen.click(R.id.deductionGoldLayout)
        waitForStart(DeductionGoldActivity::class.java)
    }

    @Test
    fun m8_passwordWithSignsOpensThePages() {
        // Adds a second agent whose password contains + and &, signs that have meaning in a query
        // string. The records page loads only if the password reaches the server intact.
        server.add("agents", """[{"id": "2", "agentname": "agent002", "password": "8+8&8", "gold": "5", "balance": "0.00", "appname": "二号店",
            "mzagent_banner": "", "logs": []}]""")
        login()
        merchantLogin("8+8&8", "agent002")
        follow(MerchantManagerActivity::class.java).click(R.id.merchantListLayout)
        assertTrue(URL(waitForStart(WebViewActivity::class.java).getStringExtra("url")!!).readText().contains("<title>充值记录</title>"))
    }

    @Test
    fun m9_topUpUserGold() {
        login()
        merchantLogin()
        waitForStart(MerchantManagerActivity::class.java)
        val screen = open(AirRechargeActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "空中充值"))
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        assertEquals(screen.findViewById<android.widget.EditText>(R.id.inputPhoneView).hint.toString(), latestToast())
        screen.type(R.id.inputPhoneView, "13900000001")
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        assertEquals("金币（个）", latestToast())
        screen.type(R.id.inputMoneyView, "100")
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        assertEquals("确定为13900000001充值100个", latestPromptText())
        latestPromptConfirm()
        waitFor("result") { latestDialog()!!.isShowing && latestPromptText() == "充值成功" }
        // Success clears the phone field, which is why the phone is typed again before the second
        // attempt.
        assertEquals("", screen.text(R.id.inputPhoneView))

        screen.type(R.id.inputPhoneView, "13900000001")
        // 20000 is more than the 10000 gold the agent holds after login, so confirming brings the
        // merchant's lack-of-gold refusal.
        screen.type(R.id.inputMoneyView, "20000")
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        latestPromptConfirm()
        waitFor("refusal") { latestToast() == "商家金币不足" }
    }

    @Test
    fun m10_deductUserGold() {
        login()
        merchantLogin()
        waitForStart(MerchantManagerActivity::class.java)
        val screen = open(DeductionGoldActivity::class.java, Intent().putExtra("showBack", "show").putExtra("title", "扣除金币"))
        screen.type(R.id.inputPhoneView, "13900000001")
        screen.type(R.id.inputMoneyView, "30")
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        assertEquals("确定为13900000001扣除30个", latestPromptText())
        latestPromptConfirm()
        // 30 is refused and 15 accepted, so the test user's gold is at least 15 and below 30.
        waitFor("refusal") { latestToast() == "用户金币不足" }

        screen.type(R.id.inputMoneyView, "15")
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        latestPromptConfirm()
        waitFor("result") { latestDialog()!!.isShowing && latestPromptText() == "扣除成功" }
        // The retry types only the amount, because the phone stays filled, and success then clears
        // the amount field.
        assertEquals("", screen.text(R.id.inputMoneyView))
    }
}
