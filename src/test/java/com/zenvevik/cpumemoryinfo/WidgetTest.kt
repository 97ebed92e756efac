/*
 * Robolectric tests for the clock widget and the hide widget: each test binds a widget id to a
 * provider, sends it the update broadcast and reads the views the shadow widget manager inflated
 * from the pushed RemoteViews. Taps are broadcasts with a per-id action and a bButton extra, after
 * which the tests check the lock flag in settings, started services and activity, the background
 * drawable and counters on cpumemoryinfo. setUp resets state the providers share between tests;
 * tearDown destroys any lock service a test created.
 */
package com.zenvevik.cpumemoryinfo

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration
import java.util.Calendar

/** The two home-screen widgets, driven by the broadcasts a launcher sends them. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    /**
     * Set only by startLockService; tearDown destroys it so the service does not outlive its test.
     */
    private var service: ServiceController<OnLock_Service>? = null

    @Before
    fun setUp() {
        cpumemoryinfo.init(app)
        ClockWidgetProvider.forceRedraw = true
        OnLock_Service.applyHide(app, false)
        // A device drops updates for the status bar views' id -2; Robolectric needs the id bound.
        shadowOf(manager).bindAppWidgetId(-2, ComponentName(app, "statusbar"))
    }

    @After
    fun tearDown() {
        service?.destroy()
    }

    private fun place(provider: Class<out AppWidgetProvider>, id: Int) {
        // Binding first gives the shadow manager a provider for the id, so getViewFor can return
        // its inflated views after the update.
        shadowOf(manager).bindAppWidgetId(id, ComponentName(app, provider))
        // AppWidgetProvider.onReceive turns ACTION_APPWIDGET_UPDATE with these ids into an
        // onUpdate call, the same route a launcher's broadcast takes.
        provider.getDeclaredConstructor().newInstance().onReceive(
            app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        )
    }

    /**
     * The action is okopenthedoor followed by the widget id; bButton true stands for the button
     * and false for the rest of the widget, as the tests below use them.
     */
    private fun tap(provider: AppWidgetProvider, id: Int, button: Boolean) =
        provider.onReceive(app, Intent("okopenthedoor$id").putExtra("bButton", button))

    /**
     * Gives the drawable resource a view's background was made from, inside the views inflated for
     * that widget id.
     */
    private fun drawable(id: Int, view: Int) =
        shadowOf(shadowOf(manager).getViewFor(id).findViewById<View>(view)!!.background).createdFromResId

    private fun startLockService() {
        service = Robolectric.buildService(OnLock_Service::class.java).create()
    }

    private fun assertOpensActivity() {
        assertEquals(cpumemoryinfo::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun lockWidgetUpdateDrawsViewsAndSchedulesDailyAlarm() {
        place(ClockWidgetProvider::class.java, 1)
        // clockcheckx is the background while unlocked, as the tap test shows when it unlocks
        // again.
        assertEquals(R.drawable.clockcheckx, drawable(1, R.id.widgetlayoutbg))
        assertEquals(R.drawable.imgbtn_states1, drawable(1, R.id.mybutton))
        // The status bar views are kept for the lock service's notification.
        val status = ClockWidgetProvider.cachedViews!!.apply(app, FrameLayout(app))
        assertTrue(status.findViewById<TextView>(R.id.statusbartext1)!!.text.contains("Battery"))

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        val next = Calendar.getInstance()
        next.timeInMillis = alarm.triggerAtMs
        // The alarm fires at 00:00:01, still ahead of now, and repeats every day.
        assertEquals(listOf(0, 0, 1), listOf(next[Calendar.HOUR_OF_DAY], next[Calendar.MINUTE], next[Calendar.SECOND]))
        assertTrue(alarm.triggerAtMs > System.currentTimeMillis())
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)

        ClockWidgetProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun lockWidgetBackgroundFileDoesNotPileUpOnRepeatedUpdates() {
        // The saved background path names an 8x8 PNG in the files folder, so the update has a
        // background file to load.
        app.getSharedPreferences("settings", 0).edit().putString("backgroundPath", "okbg1.png").commit()
        File(app.filesDir, "okbg1.png").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        place(ClockWidgetProvider::class.java, 1)
        val pushed = ArrayList<Int>()
        // Records the estimated memory of each RemoteViews pushed for id 1 instead of showing it.
        val recorder = object : AppWidgetManager(app, null) {
            override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
                if (appWidgetId == 1) pushed.add(views.estimateMemoryUsage())
            }
        }
        repeat(3) { ClockWidgetProvider().onUpdate(app, recorder, intArrayOf(1)) }
        assertTrue(pushed[0] > 0)
        // Three equal sizes show one update carries no more than the one before, so the background
        // is not added again each time.
        assertEquals(listOf(pushed[0], pushed[0], pushed[0]), pushed)
    }

    @Test
    fun lockWidgetTapTogglesLockService() {
        ShadowSettings.setCanDrawOverlays(true)
        place(ClockWidgetProvider::class.java, 1)
        val counter = cpumemoryinfo.counter
        tap(ClockWidgetProvider(), 1, false)
        assertTrue(cpumemoryinfo.settings.isLocked())
        // nextStartedService removes the intent it returns, so the later check sees only the
        // second tap's start.
        val start = shadowOf(app).nextStartedService
        assertEquals(OnLock_Service::class.java.name, start.component!!.className)
        assertFalse(start.getBooleanExtra("isend", true))
        assertEquals(R.drawable.clockchecko, drawable(1, R.id.widgetlayoutbg))
        assertEquals(counter + 1, cpumemoryinfo.counter)

        // With the service created, the next body tap unlocks and sends isend true to end the
        // service.
        startLockService()
        tap(ClockWidgetProvider(), 1, false)
        assertFalse(Controller().also { it.load(app) }.isLocked())
        assertTrue(shadowOf(app).nextStartedService.getBooleanExtra("isend", false))
        assertEquals(R.drawable.clockcheckx, drawable(1, R.id.widgetlayoutbg))
        assertEquals(counter + 2, cpumemoryinfo.counter)
    }

    @Test
    fun lockWidgetWithoutOverlayPermissionOnlyOpensActivity() {
        // Without overlay permission a body tap only opens the activity: no lock, no service, no
        // counter change.
        ShadowSettings.setCanDrawOverlays(false)
        place(ClockWidgetProvider::class.java, 1)
        val counter = cpumemoryinfo.counter
        tap(ClockWidgetProvider(), 1, false)
        assertOpensActivity()
        assertFalse(cpumemoryinfo.settings.isLocked())
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(counter, cpumemoryinfo.counter)
        tap(ClockWidgetProvider(), 1, true)
        assertOpensActivity()
    }

    @Test
    fun hideWidgetShowsOverlayStateAndTapTogglesIt() {
        place(ClockWidgetProviderHide::class.java, 2)
        assertEquals(R.drawable.checko, drawable(2, R.id.widgetlayoutbg))
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!.intervalMs)

        ShadowSettings.setCanDrawOverlays(true)
        startLockService()
        assertTrue(OnLock_Service.overlayEnabled)
        // getLaunchCount must rise by two over the two taps below.
        val launches = cpumemoryinfo.getLaunchCount()
        // The first tap while shown records the flag, starts the lock service and hides.
        tap(ClockWidgetProviderHide(), 2, false)
        assertTrue(cpumemoryinfo.getSettings().isFlagSet)
        assertEquals(OnLock_Service::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertFalse(OnLock_Service.overlayEnabled)
        // A second of looper time lets any posted redraw run before the background is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.drawable.checko, drawable(2, R.id.widgetlayoutbg))

        // The second tap shows the overlay again and starts no service; the background then reads
        // checkx instead of checko.
        tap(ClockWidgetProviderHide(), 2, false)
        assertTrue(OnLock_Service.overlayEnabled)
        assertNull(shadowOf(app).nextStartedService)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.drawable.checkx, drawable(2, R.id.widgetlayoutbg))
        assertEquals(launches + 2, cpumemoryinfo.getLaunchCount())

        tap(ClockWidgetProviderHide(), 2, true)
        assertOpensActivity()
    }
}
