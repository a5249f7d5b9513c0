package com.belsaren.cn

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import com.base.utils.PreferenceHelper
import com.base.utils.StringHelper
import com.http.MD5Helper
import com.login.activity.AccountLoginActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Starts the backend stand-in on a free port for each test and points the app's URL settings at it.
 */
abstract class AppTestSupport {

    lateinit var server: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: PreferenceHelper get() = PreferenceHelper.getInstance(app)

    @Before
    fun startBackend() {
        server = BackendServer.start(0)
        StringHelper.setNtsUrl(app, server.ntsUrl())
        StringHelper.setTelroZoUrl(app, server.telroZoUrl())
    }

    @After
    fun stopBackend() {
        drain()
        server.stop()
        drain()
    }

    /** Lets the screens' last answers arrive within this test, not at the start of the next one. */
    private fun drain() {
        var quiet = 0
        for (round in 1..30) {
            if (quiet == 3) return
            Thread.sleep(30)
            val looper = shadowOf(Looper.getMainLooper())
            if (looper.isIdle) quiet++ else { quiet = 0; looper.idle() }
        }
    }

    /**
     * Runs the main looper, its clock going on (pull-to-refresh animations and other delayed work), until [done]
     * holds; requests answer on xUtils' threads.
     */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Lets the wall clock reach the next second: xUtils answers an identical signed request (same second) from its cache. */
    fun nextSecond() {
        val now = System.currentTimeMillis() / 1000
        waitFor("the next second") { System.currentTimeMillis() / 1000 > now }
    }

    /** A signed Nts call as the logged-in user, straight to the backend stand-in; the answer's text. */
    fun nts(path: String): String {
        val time = (System.currentTimeMillis() / 1000).toString()
        val sign = MD5Helper.getSign(hashMapOf<String, Any?>("appid" to "nts-local", "time" to time, "token" to prefs.token))
        val http = URL(server.ntsUrl() + path).openConnection() as HttpURLConnection
        http.doOutput = true
        http.outputStream.use { it.write("appid=nts-local&time=$time&token=${prefs.token}&sign=$sign".toByteArray()) }
        return http.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Waits until the app starts [cls] (other started screens are passed over) and gives its intent. */
    fun waitForStart(cls: Class<out Activity>): Intent {
        var found: Intent? = null
        waitFor("start of ${cls.simpleName}") {
            var next = nextStarted()
            while (next != null && found == null) {
                if (next.component?.className == cls.name) found = next
                assertNotNull("${next.component} is not declared in the manifest", app.packageManager.resolveActivity(next, 0))
                next = nextStarted()
            }
            found != null
        }
        return found!!
    }

    /** Waits for the app to start [cls], then creates that screen from the started intent. */
    fun <T : Activity> follow(cls: Class<T>): T = open(cls, waitForStart(cls))

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(cls, intent).setup().get()

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun View.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    /** Lays the list out at phone width, tall enough for its rows, and gives the view of the row at [position]. */
    fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The resource id of the platform icon before the title of a commodity row. */
    fun View.titleIcon(): Int =
        shadowOf((findViewById<TextView>(R.id.commodityTitleView).text as Spanned).getSpans(0, 1, ImageSpan::class.java)[0].drawable).createdFromResId

    /** Picks a new photo [name] through the photo picker that [screen] has started, as from the phone's gallery. */
    fun pickPhoto(screen: Activity, name: String): ByteArray {
        var pick = shadowOf(screen).nextStartedActivityForResult
        while (pick.intent.component?.className != BGAPhotoPickerActivity::class.java.name) pick = shadowOf(screen).nextStartedActivityForResult
        val picker = open(BGAPhotoPickerActivity::class.java, pick.intent)
        val photo = File(app.cacheDir, name)
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val picked = photo.readBytes()
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return picked
    }

    /** Logs in through the password login screen, as a user does. */
    fun login(mobile: String = "13800000000", password: String = "123456") {
        val screen = open(AccountLoginActivity::class.java, Intent().putExtra("loginType", "1"))
        screen.type(R.id.inputPhoneView, mobile)
        screen.type(R.id.inputLoginPwd, password)
        screen.click(zennodex.hklm.top.R.id.confirmTextView)
        waitFor("login") { prefs.isLogin }
        while (nextStarted() != null) continue
    }
}
