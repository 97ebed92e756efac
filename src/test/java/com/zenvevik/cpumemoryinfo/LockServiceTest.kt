/*
 * Drives OnLock_Service under Robolectric through its real entry points: ServiceController create
 * and startCommand, intents with its command extras, direct onReceive calls on the receivers, and
 * looper time that fires the one-second tick. The service keeps its state in companion fields that
 * outlive a test, so setUp reloads settings, clears hidden and grants overlay permission before
 * each test, and tearDown destroys any service still held. Memory and battery values come from
 * shadow MemoryInfo and battery extras, so exact strings can be checked in the overlay and in the
 * notification's inflated view.
 */
package com.zenvevik.cpumemoryinfo

import android.app.ActivityManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import android.widget.FrameLayout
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** The lock service and the receivers that drive it, with the intents the system sends. */
@RunWith(RobolectricTestRunner::class)
class LockServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private var controller: ServiceController<OnLock_Service>? = null

    @Before
    fun setUp() {
        // Runs with no service alive, so the applyHide below only stores hidden=false;
        // refreshOverlays returns early without a service.
        cpumemoryinfo.init(app)
        ClockWidgetProvider.forceRedraw = true
        OnLock_Service.applyHide(app, false)
        // A device drops updates for the status bar views' id -2; Robolectric needs the id bound.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(-2, ComponentName(app, "statusbar"))
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun tearDown() {
        controller?.destroy()
    }

    /**
     * isend false still gives onStartCommand extras, so it matches no branch and only returns
     * START_STICKY.
     */
    private fun start(extras: Intent = Intent().putExtra("isend", false)): OnLock_Service {
        controller = Robolectric.buildService(OnLock_Service::class.java, extras).create().startCommand(0, 1)
        return controller!!.get()
    }

    /**
     * Sends another command to the same instance under a new start id.
     */
    private fun command(extras: Intent) = controller!!.withIntent(extras).startCommand(0, 2)

    /**
     * Advances the paused main looper by one second, enough for a posted tick to run and repost
     * itself.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * ActivityManager hands these numbers to readRamInfo on the next tick.
     */
    private fun memory(total: Long, available: Long) {
        val info = ActivityManager.MemoryInfo()
        info.totalMem = total
        info.availMem = available
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(info)
    }

    /**
     * Calls the receiver directly with the hide action set, without going through broadcast
     * delivery.
     */
    private fun hide(extras: Intent) = OnLock_BroadcastReceiver().onReceive(app, extras.setAction("com.zenvevik.hide"))

    @Test
    fun serviceRunsInForegroundWithStatusViewsOverlayAndTick() {
        val service = start()
        assertTrue(OnLock_Service.isServiceRunning())
        assertTrue(shadowOf(service).lastForegroundNotification != null)
        val actions = shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is OnLock_BroadcastReceiver }
            .flatMap { it.intentFilter.actionsIterator().asSequence().toList() }
        assertEquals(
            setOf(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_BATTERY_CHANGED, "com.zenvevik.hide"),
            actions.toSet()
        )
        // Overlay permission plus the overlay setting's default of true give an attached overlay
        // right after start.
        assertTrue(OnLock_Service.overlayEnabled)

        // Lock off: the overlay's text follows the tick.
        tick()
        // 8 GiB total and 5 GiB available leave 3 GiB used, formatted "3GB/8GB".
        memory(8L shl 30, 5L shl 30)
        tick()
        // The only view the window manager holds is the overlay TextView.
        val overlay = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.single() as TextView
        assertTrue(overlay.text.toString(), overlay.text.contains("\nMemory 3GB/8GB\nStorage "))

        // The widget tap switches the lock on; the notification's status views follow the tick.
        ClockWidgetProvider().onReceive(app, Intent("okopenthedoor1").putExtra("bButton", false))
        assertTrue(cpumemoryinfo.settings.isLocked())
        tick()
        // 6 GiB total and 3 shl 29 = 1.5 GiB available give 4.5 GiB used, shown as "4.5GB/6GB".
        memory(6L shl 30, 3L shl 29)
        // Status 2 is BatteryManager's charging value, and 287 tenths make 28.7°C; it is sent as a
        // real broadcast, so the service's registered receiver handles it.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("status", 2).putExtra("temperature", 287))
        tick()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        @Suppress("DEPRECATION")
        val text = notification.contentView.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.statusbartext1)!!.text
        assertTrue(text.toString(), text.contains("Battery 42% charging 28.7°C\nMemory 4.5GB/6GB\nStorage "))

        command(Intent().putExtra("isend", true))
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Destroyed here and set to null so tearDown does not destroy it twice; onDestroy removes
        // the overlay, hence overlayEnabled is false.
        controller!!.destroy()
        controller = null
        assertFalse(OnLock_Service.isServiceRunning())
        assertFalse(OnLock_Service.overlayEnabled)
    }

    @Test
    fun dismissPermissionAndRecheckCommands() {
        ShadowSettings.setCanDrawOverlays(false)
        start()
        // Without permission, refreshOverlays attaches nothing.
        assertFalse(OnLock_Service.overlayEnabled)
        command(Intent().putExtra("bPermission", true))
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, screen.action)
        assertEquals("package:com.zenvevik.cpumemoryinfo", screen.dataString)

        ShadowSettings.setCanDrawOverlays(true)
        // After the grant, bPermission1 re-runs the overlay check, which attaches the view.
        command(Intent().putExtra("bPermission1", true))
        assertTrue(OnLock_Service.overlayEnabled)
        // isend false does not match, so the when falls through to bDissmiss, which hides the
        // overlay.
        command(Intent().putExtra("isend", false).putExtra("bDissmiss", true))
        assertFalse(OnLock_Service.overlayEnabled)
        assertTrue(OnLock_Service.isHidden())
    }

    @Test
    fun bootStartsOrStopsLockServiceBySetting() {
        // With the lock set, the boot receiver is expected to start the service with isend false.
        cpumemoryinfo.settings.setLocked(true)
        DeviceBootReceiver().onReceive(app, Intent("android.intent.action.QUICKBOOT_POWERON"))
        val started = shadowOf(app).nextStartedService
        assertEquals(OnLock_Service::class.java.name, started.component!!.className)
        assertFalse(started.getBooleanExtra("isend", true))

        // The boot mark makes the service's start redraw everything once.
        ClockWidgetProvider.forceRedraw = false
        start()
        assertTrue(ClockWidgetProvider.cachedViews != null)

        cpumemoryinfo.settings.setLocked(false)
        // With the lock off, boot completed instead sends the service isend true.
        DeviceBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(shadowOf(app).nextStartedService.getBooleanExtra("isend", false))
        // Other actions are expected to start nothing at all.
        DeviceBootReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun hideRequestsShowHideToggleAndStoreLongClick() {
        start()
        // bRecentShow opens the recents activity and leaves the overlay as it was.
        hide(Intent().putExtra("bRecentShow", true).putExtra("nStatusHide", 1))
        assertEquals("com.android.systemui.recents.RecentsActivity", shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(OnLock_Service.overlayEnabled)

        hide(Intent().putExtra("nStatusHide", 1))
        assertTrue(OnLock_Service.isHidden())
        assertFalse(OnLock_Service.overlayEnabled)
        // nStatusHide 1 hides and -1 shows; hide 1 and hide 0 do the same below, while nStatusHide
        // 2 changes nothing.
        hide(Intent().putExtra("nStatusHide", -1))
        assertTrue(OnLock_Service.overlayEnabled)
        hide(Intent().putExtra("hide", 1))
        assertFalse(OnLock_Service.overlayEnabled)
        hide(Intent().putExtra("hide", 0))
        assertTrue(OnLock_Service.overlayEnabled)
        hide(Intent().putExtra("nStatusHide", 2))
        assertTrue(OnLock_Service.overlayEnabled)

        // The long-click value lands in the settings file under "longclkHide" without touching the
        // overlay.
        hide(Intent().putExtra("m_nLongclkHide", 3))
        assertEquals(3, app.getSharedPreferences("settings", 0).getInt("longclkHide", 0))
        assertTrue(OnLock_Service.overlayEnabled)
    }

    @Test
    fun screenAndBatteryBroadcasts() {
        // commit writes at once, so the sensor flag is stored before the service reads it in
        // onCreate.
        app.getSharedPreferences("settings", 0).edit().putBoolean("sensor", true).commit()
        cpumemoryinfo.settings.load(app)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // An accelerometer must exist so that getDefaultSensor returns one to register.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        start()
        val listener = OnLock_Service.getSensorEventListener()
        assertTrue(sensors.hasListener(listener))

        OnLock_BroadcastReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_OFF))
        assertFalse(sensors.hasListener(listener))
        // Cleared so the tick below shows whether readings still run while the screen is off.
        OnLock_Service.ramInfo = ""
        tick()
        assertEquals("", OnLock_Service.ramInfo)

        OnLock_BroadcastReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(sensors.hasListener(listener))
        tick()
        // Screen on brings the readings back, beginning with the localized "Memory" label.
        assertTrue(OnLock_Service.ramInfo.startsWith("Memory "))

        OnLock_BroadcastReceiver().onReceive(
            app, Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("status", 5).putExtra("temperature", 315)
        )
        assertEquals("Battery 80% charging 31.5°C", OnLock_Service.buildTemperatureText())
        // Status 3, discharging, with no level or temperature extras, resets both values to 0.
        OnLock_BroadcastReceiver().onReceive(app, Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 3))
        assertEquals("Battery 0% 0.0°C", OnLock_Service.buildTemperatureText())

        // An overlay mode changed while the screen was off stops the service for a full redraw.
        app.getSharedPreferences("settings", 0).edit().putInt("overlayMode", 1).commit()
        cpumemoryinfo.settings.load(app)
        ClockWidgetProvider.forceRedraw = false
        OnLock_BroadcastReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertEquals(OnLock_Service::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(ClockWidgetProvider.forceRedraw)
    }
}
