/*
 * Shows the launcher activity. Its companion also holds app-wide state used by services and
 * widgets: the one Controller, the init routine that loads it and reads the CPU frequency range,
 * and the layout-changed mark. onCreate runs init, builds the vertical main panel, lets CpuMonitor
 * build the charts and starts a ticker that asks CpuMonitor to redraw every second. Menu items
 * either switch the display mode or open a dialog whose eight SeekBars write colors through
 * applyColor. applyColor stores each color, marks the service for a full refresh and sets
 * layoutChanged so the next tick draws at once.
 */
package com.zenvevik.cpumemoryinfo

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import java.text.DecimalFormat

/**
 * The launcher screen: an info panel and line charts of the CPU frequency per core, memory and
 * storage, refreshed every second.
 */
class cpumemoryinfo : Activity() {
    private val handler = Handler(Looper.getMainLooper())

    private val ticker = object : Runnable {
        override fun run() {
            // A changed layout or display mode is drawn at once instead of waiting out the
            // one-second throttle of refreshDisplay.
            if (layoutChanged) {
                layoutChanged = false
                CpuMonitor.setLastRefreshTime(0L)
            }
            // Orientation is read again on every tick, so a rotation is picked up without extra
            // handling.
            val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            CpuMonitor.refreshDisplay(this@cpumemoryinfo, landscape)
            // One chain per activity, removed in onDestroy.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // instance is lateinit and throws until it is first set here.
        instance = this
        init(this)
        mainPanel = ChartRow(this).also { it.setupLayout() }
        setContentView(mainPanel!!.getContainer())
        CpuMonitor.buildLayout(this)
        CpuMonitor.setDisplayMode(MENU_CPU)
        // Without the grant the overlay cannot be shown, so on API 23 and later the request starts
        // as soon as the screen opens.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            ClockWidgetProvider.startPermissionRequest(this, false)
        }
        // Makes the first tick draw immediately.
        setLayoutChanged(true)
        handler.post(ticker)
    }

    override fun onDestroy() {
        handler.removeCallbacks(ticker)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, MENU_CPU, 0, getLocalizedString(this, "cpuspeed"))
        menu.add(0, MENU_MEMORY, 1, getLocalizedString(this, "memory"))
        menu.add(0, MENU_HDD, 2, getLocalizedString(this, "hdd"))
        menu.add(0, MENU_SETTINGS, 3, getLocalizedString(this, "Settings"))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_CPU, MENU_MEMORY, MENU_HDD -> {
                CpuMonitor.setDisplayMode(item.itemId)
                setLayoutChanged(true)
                // Drops the pending tick and runs one now; that run reposts itself, so the new
                // mode shows at once and a single chain continues.
                handler.removeCallbacks(ticker)
                ticker.run()
            }
            MENU_SETTINGS -> showColorDialog()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Eight SeekBars: A, R, G, B of the widget background, then of the CPU graph. */
    private fun showColorDialog() {
        // Bar n uses listeners[n], so this order must match COLOR_INDICES and the labels built
        // below.
        val listeners = arrayOf(
            PrimarySeekListener(), SecondarySeekListener(), TertiarySeekListener(), QuaternarySeekListener(),
            QuinarySeekListener(), SenarySeekListener(), SeptenarySeekListener(), OctonarySeekListener()
        )
        val channels = arrayOf("transparency", "red", "green", "blue")
        val bars = LinearLayout(this)
        bars.orientation = LinearLayout.VERTICAL
        for (n in listeners.indices) {
            val label = TextView(this)
            // n below 4 labels the widget background and 4..7 the graph; channels[n % 4] cycles
            // through transparency, red, green and blue, so n = 5 is the graph's red.
            label.text = getLocalizedString(this, if (n < 4) "Widgetbackgroundcolor" else "graphcolor") +
                    " " + getLocalizedString(this, channels[n % 4])
            bars.addView(label)
            val bar = SeekBar(this)
            // 0..255 covers one 8-bit channel, the same range as the stored values.
            bar.max = 255
            // Starts at the stored value; for example, bar 4 reads index 84, the CPU graph's
            // alpha, which is 255 by default.
            bar.progress = getSettings().getColors()[COLOR_INDICES[n]]
            bar.setOnSeekBarChangeListener(listeners[n])
            bars.addView(bar)
        }
        val scroll = ScrollView(this)
        scroll.addView(bars)
        AlertDialog.Builder(this, getDialogTheme())
            .setTitle(getLocalizedString(this, "Settings"))
            .setView(scroll)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun applyColor(index: Int, progress: Int) {
        // The bar index 0..7 maps through COLOR_INDICES, so index 6 writes color 86.
        getSettings().setColor(COLOR_INDICES[index], progress)
        OnLock_Service.requestRefresh(true, true)
        setLayoutChanged(true)
    }

    fun applyPrimaryProgress(p: Int) = applyColor(0, p)
    fun applySecondaryProgress(p: Int) = applyColor(1, p)
    fun applyTertiaryProgress(p: Int) = applyColor(2, p)
    fun applyQuaternaryProgress(p: Int) = applyColor(3, p)
    fun applyQuinaryProgress(p: Int) = applyColor(4, p)
    fun applySenaryProgress(p: Int) = applyColor(5, p)
    fun applySeptenaryProgress(p: Int) = applyColor(6, p)
    fun applyOctonaryProgress(p: Int) = applyColor(7, p)

    /** A row of views; the main panel is one made vertical. */
    class ChartRow(context: Context) {
        private val container = LinearLayout(context)

        fun getContainer(): LinearLayout = container
        fun setRowVisibility(v: Int) {
            container.visibility = v
        }
        fun setupLayout() {
            container.orientation = LinearLayout.VERTICAL
        }
        fun addRow(row: ChartRow, lp: LinearLayout.LayoutParams) = container.addView(row.container, lp)
        // Adds the panel's TextView, not the panel object, to this row's container.
        fun addPanel(panel: InfoPanel, lp: LinearLayout.LayoutParams) = container.addView(panel.getInfoTextView(), lp)
    }

    /** The text line above the charts. */
    class InfoPanel(context: Context) {
        private val infoText = TextView(context)

        fun getInfoTextView(): TextView = infoText
        fun setInfoTextSize(f: Float) {
            infoText.textSize = f
        }
        fun setInfoTextColor(c: Int) = infoText.setTextColor(c)
    }

    /** App-wide helper that Java reaches as `cpumemoryinfo.appHelper`. */
    class AppHelper {
        fun initialize(context: Context) = init(context)
        fun getController(): Controller = settings
    }

    companion object {
        private const val MENU_CPU = 10000
        private const val MENU_MEMORY = 10001
        private const val MENU_HDD = 10002
        private const val MENU_SETTINGS = 1
        /**
         * Bar n's color index: 0..3 are the widget background's A, R, G, B and 84..87 the CPU
         * graph's.
         */
        private val COLOR_INDICES = intArrayOf(0, 1, 2, 3, 84, 85, 86, 87)

        // settings and getSettings() are the one Controller.
        @JvmField
        val settings = Controller()
        @JvmField
        val appHelper = AppHelper()
        fun getSettings() = settings

        lateinit var instance: cpumemoryinfo
        var isInitialized = false
        // The start-up has run: the same mark as isInitialized.
        val isServiceRunning: Boolean get() = isInitialized
        var counter = 0
        private var launchCount = 0
        fun getLaunchCount() = launchCount
        fun setLaunchCount(i: Int) {
            launchCount = i
        }
        var primaryChangeCount = 0
        var secondaryChangeCount = 0
        var tertiaryChangeCount = 0
        var quaternaryChangeCount = 0
        var quinaryChangeCount = 0
        var senaryChangeCount = 0
        var septenaryChangeCount = 0
        var octonaryChangeCount = 0

        private var layoutChanged = false
        private var mainPanel: ChartRow? = null

        /** The app's start-up: loads the settings and reads the CPU frequency range. */
        fun init(context: Context) {
            // Can run more than once, from the activity, the service or AppHelper; each run
            // reloads every color from the file.
            settings.load(context.applicationContext)
            CpuMonitor.readFreqRange()
            // Set last, so isInitialized becomes true only after the settings have loaded.
            isInitialized = true
        }

        fun startService(context: Context) = init(context)

        fun setLayoutChanged(b: Boolean) {
            layoutChanged = b
        }

        fun getLocalizedString(context: Context, name: String): String =
            context.getString(context.resources.getIdentifier(name, "string", context.packageName))

        fun getDialogTheme() = android.R.style.Theme_Material_Dialog_Alert

        fun getMainPanel() = mainPanel

        /**
         * An eighth of the height the service last recorded, so 2400 px gives 300; it is 0 until
         * updateScreenSize has run.
         */
        fun getRowHeight() = OnLock_Service.getScreenHeight() / 8

        fun makeLayoutParams(height: Int, weight: Int, width: Int) =
            LinearLayout.LayoutParams(width, height, weight.toFloat())

        /** Chart values with two decimals. */
        class ValueFormatter : com.github.mikephil.charting.formatter.ValueFormatter() {
            // For example, 1.5 becomes "1.50".
            override fun getFormattedValue(value: Float): String = DecimalFormat("0.00").format(value.toDouble())
        }
    }
}
