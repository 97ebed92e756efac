/*
 * Runs the monitor as a foreground service. onCreate stores the instance in the companion and
 * posts tick, which every second reads CPU, memory and storage text, asks ClockWidgetProvider to
 * prepare its views, sets the overlay text and pushes widgets and notification through
 * refreshDisplay. All state lives in companion fields, so receivers and the activity read and
 * change it without a service reference. Several helpers return early while service is null, which
 * is why onCreate sets it first and onDestroy clears it last.
 */
package com.zenvevik.cpumemoryinfo

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.StatFs
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.io.RandomAccessFile
import java.text.DecimalFormat
import kotlin.math.sqrt

/**
 * The lock service: a foreground service whose notification shows the status bar views, and a
 * floating overlay with the same text over other apps, both refreshed every second.
 */
class OnLock_Service : Service() {
    /**
     * A single receiver instance, registered in onCreate and unregistered in onDestroy through the
     * same object.
     */
    private val receiver = OnLock_BroadcastReceiver()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because resetOverlays, restartTimer and tick all skip their
        // work while service is null.
        service = this
        handler = Handler(mainLooper)
        // Settings must be loaded before isSensorEnabled and isOverlayEnabled are read below, and
        // a start after boot can come before the activity ever ran init.
        if (!cpumemoryinfo.isInitialized) cpumemoryinfo.init(this)
        // A start after boot redraws everything once.
        if (bootStart) {
            bootStart = false
            ClockWidgetProvider.forceRedraw = true
        }
        // On API 26 and later the channel must exist before a notification built with CHANNEL_ID
        // is posted.
        if (Build.VERSION.SDK_INT >= 26) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // startForeground and the later notify calls share NOTIFICATION_ID, so each refresh
        // replaces the one foreground notification.
        startForeground(NOTIFICATION_ID, buildNotification(this))
        // Probes cores 0..7 and counts those whose frequency reads above zero, so the count is
        // between 0 and 8.
        cpuCounter = (0 until 8).count { CpuMonitor.readCpuFreq(it) > 0f }
        updateScreenSize(this)
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction("com.zenvevik.hide")
        // RECEIVER_EXPORTED lets the custom hide action arrive from other senders as well as the
        // system broadcasts.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The shake listener is registered only when the setting is on; onDestroy unregisters it
        // in both cases.
        if (cpumemoryinfo.settings.isSensorEnabled()) {
            sensorManager!!.registerListener(shakeListener, sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
        }
        resetOverlays(this, false)
        // restartTimer posts the first tick at once, and from then on tick reposts itself every
        // 1000 ms.
        restartTimer()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart by the system delivers a null intent; that, or an intent without
        // extras, does nothing more and keeps the service sticky.
        val extras = intent?.extras ?: return START_STICKY
        // Only the first true extra, tested in this order, is acted on, so isend wins over every
        // other flag in the same intent.
        when {
            extras.getBoolean("isend") -> {
                stopSelf()
                return START_NOT_STICKY
            }
            extras.getBoolean("bDissmiss") -> applyHide(this, true)
            // The settings screen is opened from a service, not an activity, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            extras.getBoolean("bPermission") -> startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            // Re-checks the permission, for example after the user returns from the settings
            // screen, and attaches the overlay if it is now allowed.
            extras.getBoolean("bPermission1") -> resetOverlays(this, false)
        }
        return START_STICKY
    }

    override fun onDestroy() {
        // Stops the tick chain first, so no tick runs while the service is being torn down.
        stopHandler()
        unregisterReceiver(receiver)
        sensorManager?.unregisterListener(shakeListener)
        // Called while service is still set, because refreshOverlays returns early on null; with
        // enabled false, an attached overlay is removed.
        refreshOverlays(false, false)
        service = null
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "lock"
        private const val NOTIFICATION_ID = 1

        private var service: OnLock_Service? = null
        private var handler: Handler? = null
        private var overlayView: TextView? = null
        private var sensorManager: SensorManager? = null
        /**
         * Time in ms of the last accepted shake, used for the one-second debounce.
         */
        private var lastShake = 0L

        var cpuInfo = ""
        var ramInfo = ""
        var storageInfo = ""
        /** The overlay is shown. */
        var overlayEnabled = false
        var isRefreshPending = false
        /** Cores with a readable frequency. */
        var cpuCounter = 0
        /**
         * Kept in the companion across service restarts, so a service created later starts with
         * the same hidden choice.
         */
        private var hidden = false
        private var timeout = 0L
        private var pageIndex = 0
        private var batteryLevel = 0
        private var charging = false
        private var batteryTemperature = 0
        private var bootStart = false
        private var screenOff = false
        private var screenWidth = 0
        private var screenHeight = 0
        private var maxFreq = 0f
        private var minFreq = 0f
        private var maxFreqText = ""

        private val tick: Runnable = object : Runnable {
            override fun run() {
                // Returning without reposting ends the chain once the service is gone.
                val ctx = service ?: return
                cpuInfo = CpuMonitor.readCurrentCpuInfo()
                ramInfo = readRamInfo(ctx)
                storageInfo = readStorageInfo(ctx)
                ClockWidgetProvider.prepareLockState(ctx, AppWidgetManager.getInstance(ctx))
                // The overlay and the status bar views show the new values also when the lock is off.
                drawClock(ctx)
                // requestRefresh sets the pending mark, and refreshDisplay clears it again at its
                // end, so each tick finishes with isRefreshPending false.
                requestRefresh(true, true)
                refreshDisplay()
                // restartTimer removes any pending tick before posting a new one, so repeated
                // restarts do not stack chains.
                handler?.postDelayed(this, 1000)
            }
        }

        /** A shake toggles the overlay. */
        private val shakeListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val ctx = service ?: return
                // Acceleration along x, y and z in m/s², gravity included.
                val (x, y, z) = event.values
                val now = System.currentTimeMillis()
                // The magnitude divided by standard gravity must exceed 2.5 and the last shake
                // must be over a second old; values (20, 15, 10) give √725 ≈ 26.9 m/s², about 2.74
                // g, which toggles hidden, while a phone at rest reads about 1 g.
                if (sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH > 2.5f && now - lastShake > 1000) {
                    lastShake = now
                    applyHide(ctx, !hidden)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }

        fun getContext(): Context? = service
        fun isServiceRunning() = service != null
        fun hasCpuCount() = cpuCounter > 0
        fun getSensorManager() = sensorManager
        fun getSensorEventListener(): SensorEventListener = shakeListener

        fun setBootStart(b: Boolean) {
            bootStart = b
        }

        /** The screen-off mark. */
        fun setScreenOff(b: Boolean) {
            screenOff = b
        }

        fun setBatteryLevel(i: Int) {
            batteryLevel = i
        }
        fun getBatteryLevel() = batteryLevel

        fun setCharging(b: Boolean) {
            charging = b
        }
        fun isCharging() = charging

        /** The battery temperature in tenths of a degree. */
        fun setBatteryTemperature(i: Int) {
            batteryTemperature = i
        }
        fun getBatteryTemperature() = batteryTemperature

        /**
         * With level 42, charging and 287, the text is "Battery 42% charging 28.7°C"; when not
         * charging, a single space separates the parts: "Battery 42% 28.7°C".
         */
        fun buildTemperatureText() = "Battery $batteryLevel%" + (if (charging) " charging " else " ") +
                DecimalFormat("0.0").format(batteryTemperature / 10.0) + "°C"

        /** The highest maximum and the lowest minimum of the cores' frequencies, in GHz. */
        fun setMaxFreq(f: Float) {
            maxFreq = f
        }
        fun getMaxFreq() = maxFreq
        fun setMinFreq(f: Float) {
            minFreq = f
        }
        fun getMinFreq() = minFreq
        fun setMaxFreqText(s: String) {
            maxFreqText = s
        }
        fun getMaxFreqText() = maxFreqText

        fun setTimeout(ms: Long) {
            timeout = ms
        }

        fun setPageIndex(i: Int) {
            pageIndex = i
        }

        /**
         * Pixels for the current orientation; the activity's getRowHeight divides this height by
         * 8.
         */
        fun updateScreenSize(ctx: Context) {
            val metrics = ctx.resources.displayMetrics
            screenWidth = metrics.widthPixels
            screenHeight = metrics.heightPixels
        }

        fun getScreenWidth() = screenWidth
        fun getScreenHeight() = screenHeight

        /**
         * The zone file holds millidegrees, so 45000 becomes "45.0°C"; a missing file or an
         * unparsable number gives the empty string.
         */
        fun getCpuTemperature(): String = try {
            val raf = RandomAccessFile("/sys/class/thermal/thermal_zone0/temp", "r")
            val milli = raf.readLine().trim().toFloat()
            raf.close()
            DecimalFormat("0.0").format(milli / 1000.0) + "°C"
        } catch (e: Exception) {
            ""
        }

        /**
         * Divides by 1024 while the value is at least 1024 and a larger unit remains: 3221225472 →
         * 3145728 → 3072 → 3 gives "3GB", and 4831838208 gives "4.5GB". "0.##" drops trailing
         * zeros, and any value of 1024 TB or more stays in TB.
         */
        fun formatSize(bytes: Long): String {
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            var value = bytes.toDouble()
            var unit = 0
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            return DecimalFormat("0.##").format(value) + units[unit]
        }

        private fun readRamInfo(ctx: Context): String {
            val mi = ActivityManager.MemoryInfo()
            (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(mi)
            return cpumemoryinfo.getLocalizedString(ctx, "memory") + " " +
                    formatSize(mi.totalMem - mi.availMem) + "/" + formatSize(mi.totalMem)
        }

        private fun readStorageInfo(ctx: Context): String {
            // Measures the data partition; used is total minus the blocks available to apps, so
            // blocks reserved for the system count as used.
            val stat = StatFs(Environment.getDataDirectory().path)
            val total = stat.blockCountLong * stat.blockSizeLong
            return cpumemoryinfo.getLocalizedString(ctx, "hdd") + " " +
                    formatSize(total - stat.availableBlocksLong * stat.blockSizeLong) + "/" + formatSize(total)
        }

        fun stopHandler() {
            handler?.removeCallbacks(tick)
        }

        fun restartTimer() {
            // Clears the screen-off mark, then replaces any pending tick with one that runs as
            // soon as the main looper is free.
            screenOff = false
            stopHandler()
            if (service != null) handler?.post(tick)
        }

        /** Marks a full redraw and a pending refresh. */
        fun requestRefresh(redraw: Boolean, pending: Boolean) {
            // Passing false clears both marks rather than leaving them as they were.
            ClockWidgetProvider.forceRedraw = redraw
            isRefreshPending = pending
        }

        /** Rebuilds both widget providers' views and posts the notification again. */
        fun refreshDisplay() {
            val ctx = service ?: return
            val manager = AppWidgetManager.getInstance(ctx)
            ClockWidgetProvider.updateAllWidgets(ctx, manager, manager.getAppWidgetIds(ComponentName(ctx, ClockWidgetProvider::class.java)))
            ClockWidgetProviderHide.updateWidgets(ctx, manager, manager.getAppWidgetIds(ComponentName(ctx, ClockWidgetProviderHide::class.java)))
            (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, buildNotification(ctx))
            // Cleared only here, after the widgets and the notification were rebuilt.
            isRefreshPending = false
        }

        private fun buildNotification(ctx: Context): Notification {
            val builder = if (Build.VERSION.SDK_INT >= 26) {
                Notification.Builder(ctx, CHANNEL_ID)
            } else {
                @Suppress("DEPRECATION")
                Notification.Builder(ctx)
            }
            builder.setSmallIcon(R.mipmap.ic_launcher).setOngoing(true)
            @Suppress("DEPRECATION")
            if (ClockWidgetProvider.cachedViews != null) builder.setContent(ClockWidgetProvider.cachedViews)
            return builder.build()
        }

        /** The overlay's text. */
        fun drawClock(ctx: Context) {
            overlayView?.text = "$cpuInfo ${buildTemperatureText()}\n$ramInfo\n$storageInfo"
        }

        /** Shows the overlay when enabled, not hidden and permitted; else removes it. */
        fun refreshOverlays(enabled: Boolean, force: Boolean) {
            val ctx = service ?: return
            val windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Below API 23, drawing over other apps needs no runtime grant.
            val show = enabled && !hidden && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(ctx))
            // force removes an attached view even when it should stay shown, so the next block
            // adds a fresh one.
            if (overlayView != null && (!show || force)) {
                windowManager.removeView(overlayView)
                overlayView = null
            }
            if (show && overlayView == null) {
                val view = TextView(ctx)
                view.setTextColor(Color.WHITE)
                view.setBackgroundColor(Color.argb(128, 0, 0, 0))
                @Suppress("DEPRECATION")
                val type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
                // Not focusable and not touchable, so the overlay takes neither key focus nor
                // touches from the app beneath it.
                val params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT
                )
                params.gravity = Gravity.TOP or Gravity.START
                windowManager.addView(view, params)
                overlayView = view
                // Fills the new view at once instead of leaving it blank until the next tick.
                drawClock(ctx)
            }
            // Tracks whether a view is attached, which can be false even with the setting on, for
            // example while hidden or without permission.
            overlayEnabled = overlayView != null
        }

        /**
         * ctx is not read; the stored overlay setting decides enabled.
         */
        fun resetOverlays(ctx: Context, force: Boolean) = refreshOverlays(cpumemoryinfo.settings.isOverlayEnabled(), force)

        fun isHidden() = hidden

        fun applyHide(ctx: Context, hide: Boolean) {
            // Stored before the overlay refresh so refreshOverlays sees the new value; the redraw
            // mark then makes the next refreshDisplay rebuild the widgets.
            hidden = hide
            resetOverlays(ctx, false)
            requestRefresh(true, true)
        }

        /** Shows or hides the overlay of the running service, starting it first. */
        fun restartService(ctx: Context, show: Boolean) {
            // When the service is not running yet, refreshOverlays below returns early, but hidden
            // is already stored, and the new service's onCreate applies it through resetOverlays.
            if (!isServiceRunning()) ClockWidgetProvider.startLockService(ctx, false)
            applyHide(ctx, !show)
        }

        fun stopService(ctx: Context, code: Int) {
            ctx.stopService(Intent(ctx, OnLock_Service::class.java))
        }

        /** The recent-apps screen. */
        fun showRecent() {
            val ctx = service ?: return
            try {
                // Opens a system UI activity by class name; on a device without it the start
                // throws, and the error is only logged.
                ctx.startActivity(
                    Intent().setClassName("com.android.systemui", "com.android.systemui.recents.RecentsActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
