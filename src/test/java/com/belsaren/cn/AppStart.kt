/*
 * A single run walks the app from launch to its main screen. It starts BackendServer, builds the
 * package's launcher activity and confirms the agreement dialog if one is showing. It then logs in
 * with the SMS code read back from the server and follows on to MainActivity. next() and settle()
 * pump the main looper so that answers arriving on other threads reach the UI. Each draw() writes
 * a numbered PNG, so the file order matches the order in which screens appeared.
 */
package com.belsaren.cn

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.login.activity.AccountLoginActivity
import com.main.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command: the backend stand-in on this machine's port 18080 (the app's own URL settings), then the
 * app's Application and launcher under Robolectric, which stands in for the phone. Each screen the app shows is drawn
 * to target/screens/. Not part of `mvn test` (the name doesn't match Surefire's test patterns).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    /**
     * mkdirs runs each time the test class is constructed, and returns without error when the
     * folder already exists.
     */
    private val out = File("target/screens").apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        // The server is stopped in the finally block, so the port is freed even when a step
        // throws.
        val server = BackendServer.start(18080)
        try {
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            // The launcher class is read from the package manager rather than named in the test,
            // so whichever activity the manifest marks as launcher is started. setup() takes it
            // through create, start and resume.
            Robolectric.buildActivity(Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher).setup().get()
            // getLatestDialog gives null when no dialog has been shown, and this step is then
            // skipped.
            ShadowDialog.getLatestDialog()?.let { dialog ->
                draw(dialog, "agreement")
                dialog.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()
            }
            val login = next(AccountLoginActivity::class.java)
            login.findViewById<EditText>(R.id.inputPhoneView).setText("13800000000")
            login.findViewById<View>(R.id.getLoginCode).performClick()
            // The code request answers asynchronously. settle polls for up to 3 s until the server
            // has recorded a code for this number, and the next line reads that code back.
            settle { server.lastSmsCode("13800000000") != null }
            login.findViewById<EditText>(R.id.inputLoginCode).setText(server.lastSmsCode("13800000000"))
            login.findViewById<View>(zennodex.hklm.top.R.id.confirmTextView).performClick()
            next(MainActivity::class.java)
            println("screens drawn to " + out.absolutePath)
        } finally {
            server.stop()
        }
    }

    /** Follows the app to the screen it starts next, shows it and draws it once its requests have answered. */
    private fun <T : Activity> next(cls: Class<T>): T {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = null
        // Pulls started intents until one matches cls. Intents started before it are dropped, and
        // intents after it stay queued. Polling repeats for up to 3 s.
        settle { intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }; intent != null }
        // settle gives up silently when its time runs out, so a missing screen is reported here
        // instead.
        if (intent == null) throw AssertionError("the app did not start ${cls.simpleName}")
        val screen = Robolectric.buildActivity(cls, intent).setup().visible().get()
        // A condition that never holds makes settle run its full 3 s, which gives the new screen's
        // requests time to answer before it is drawn.
        settle { false }
        draw(screen)
        return screen
    }

    /**
     * Each round idles the main looper, checks done and then sleeps 50 ms. The do-while checks
     * done at least once, and a timeout returns without an error.
     */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 3_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    private fun draw(activity: Activity) = draw(activity.window.decorView, activity.javaClass.simpleName)

    private fun draw(dialog: Dialog, name: String) = draw(dialog.window!!.decorView, name)

    private fun draw(view: View, name: String) {
        // The width is fixed at exactly 1080 px and the height is capped at 2160 px, then the view
        // is laid out at its measured size, so every PNG is 1080 px wide.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // maxOf keeps the height at least 1, because createBitmap throws when a view measures to
        // zero height.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, maxOf(view.measuredHeight, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // ++shot numbers the files in drawing order. For example, a third drawing, of
        // MainActivity, is saved as 03-MainActivity.png.
        File(out, "%02d-%s.png".format(++shot, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
