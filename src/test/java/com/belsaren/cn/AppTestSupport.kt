package com.belsaren.cn

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.base.utils.PreferenceHelper
import com.base.utils.StringHelper
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
        server.stop()
    }

    /** Runs the main looper until [done] holds (requests answer on xUtils' threads). */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun waitForStart(cls: Class<out Activity>): Intent {
        var found: Intent? = null
        waitFor("start of ${cls.simpleName}") {
            var next = nextStarted()
            while (next != null && found == null) {
                if (next.component?.className == cls.name) found = next
                next = nextStarted()
            }
            found != null
        }
        return found!!
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()
}
