/*
 * Base for the Robolectric tests. Before each test RxJava's io scheduler is swapped for
 * trampoline, and RxJava is reset afterwards. The helpers start activities through setup, idle the
 * main looper, fetch the latest AlertDialog and follow the activity that a screen launched.
 */
package no.evralia.cardboard

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import no.evralia.parko.server.ParkoServer
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Server calls run at once; their results reach the main thread on idle(). */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access calls ParkoServer.of(app) again instead of keeping one instance.
     */
    val server get() = ParkoServer.of(app)

    @Before
    fun runIoAtOnce() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun dialog() = ShadowDialog.getLatestDialog() as? AlertDialog

    /**
     * setup drives create, start, resume and visible; the idle that follows runs posted
     * main-thread work, such as background results, before the test checks anything.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /**
     * nextStartedActivity takes the recorded intent off the queue, so each recorded launch can be
     * followed only once.
     */
    fun <T : Activity> startNext(from: Activity, type: Class<T>): T = start(type, shadowOf(from).nextStartedActivity)
}
