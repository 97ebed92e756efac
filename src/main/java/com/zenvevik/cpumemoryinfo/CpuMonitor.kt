/*
 * Samples CPU frequency, memory use, storage use and network throughput into rolling 60-point line
 * charts, and shows the current readings as text above the charts. `buildLayout` must run first,
 * because it creates the chart and panel views that `refreshDisplay`, `styleChart` and the
 * core-mode dialog later dereference with `!!`. On each refresh, `appendChartSample` reads a value
 * from sysfs, `ActivityManager`, `StatFs` or `TrafficStats`, appends it to a per-series history
 * list and swaps a fresh `LineDataSet` into a reused `LineData`. `styleChart` then binds that
 * `LineData` to a chart according to the current `displayMode`. All state lives in this singleton
 * object, so histories and counters persist across calls until the process ends.
 */
package com.zenvevik.cpumemoryinfo

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.TrafficStats
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.EditText
import android.widget.ScrollView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import com.zenvevik.cpumemoryinfo.cpumemoryinfo.ChartRow
import com.zenvevik.cpumemoryinfo.cpumemoryinfo.Companion.ValueFormatter
import com.zenvevik.cpumemoryinfo.cpumemoryinfo.InfoPanel

import java.io.RandomAccessFile
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object CpuMonitor {
    /**
     * Four mode codes. `appendChartSample` takes them as its `mode` argument and `styleChart` and
     * `refreshDisplay` compare `displayMode` against them. The values 10000 to 10003 are also the
     * same keys `getInfoText` and `setUrlForIndex` map to `getModeUrl0`…`getModeUrl3`.
     */
    private const val DISPLAY_MODE_CPUS = 10000
    private const val DISPLAY_MODE_MEMORY = 10001
    private const val DISPLAY_MODE_HDD = 10002
    private const val DISPLAY_MODE_NETWORK = 10003

    // Chart rows
    @SuppressLint("StaticFieldLeak")
    private var firstRowPanel: ChartRow? = null
    /**
     * The second row holds the charts for cores 4 to 7. Both rows are shown only when the core
     * mode is 1, and hidden in favour of `allCoresLayout` when it is 0.
     */
    @SuppressLint("StaticFieldLeak")
    private var secondRowPanel: ChartRow? = null
    /**
     * A single wide chart. It shows the eight-core average in CPU mode, and `refreshDisplay` also
     * binds the memory and HDD data to it in those modes.
     */
    private var allCoresLayout: LineChart? = null
    /**
     * The eight per-core charts. Each is a quarter of the screen width, and a click on any of them
     * opens the same core-mode dialog.
     */
    private var core0Layout: LineChart? = null
    private var core1Layout: LineChart? = null
    private var core2Layout: LineChart? = null
    private var core3Layout: LineChart? = null
    private var core4Layout: LineChart? = null
    private var core5Layout: LineChart? = null
    private var core6Layout: LineChart? = null
    private var core7Layout: LineChart? = null

    // Info display
    private var infoEditText: EditText? = null
    /**
     * Scroll container for `infoEditText`. Its size comes from whatever screen height is left
     * after two rows and a half-width chart.
     */
    private var infoScroll: ScrollView? = null
    /**
     * Top text strip. `refreshDisplay` rewrites its text on each refresh for the current mode. Its
     * memory and HDD branches check it for null and its CPU branch uses safe calls.
     */
    private var infoPanel: InfoPanel? = null
    /**
     * Starts at 0, which matches none of the mode constants. Until `setDisplayMode` is called,
     * `refreshDisplay` only samples, `styleChart` leaves `styled` false and `showCoreSpeedDialog`
     * returns at once.
     */
    private var displayMode = 0

    // Network speed tracking
    private var lastTrafficBytes = 0L
    /**
     * `lastTrafficBytes` and `lastTrafficTime` are the baseline of the previous
     * `updateTrafficSpeed` reading. Both start at 0, so the first reading divides all counted
     * bytes by the milliseconds since the epoch.
     */
    private var lastTrafficTime = 0L
    /**
     * Combined receive and transmit rate in KiB per second, as computed by `updateTrafficSpeed`.
     * It keeps its last value while no network is connected.
     */
    private var trafficSpeed = 0f

    // Timing
    private var lastRefreshTime = 0L
    /**
     * Held so that `onCoreSelected` can dismiss the dialog as soon as an item is picked, without
     * waiting for the OK button.
     */
    private var coreDialog: AlertDialog? = null

    // Sample counters
    private var core0SampleCount = 0
    /**
     * Each counter is the x value to give the next `Entry` of its series. It only ever grows, so
     * the x values in a history stay strictly increasing even after old entries are dropped.
     */
    private var core1SampleCount = 0
    private var core2SampleCount = 0
    private var core3SampleCount = 0
    private var core4SampleCount = 0
    private var core5SampleCount = 0
    private var core6SampleCount = 0
    private var core7SampleCount = 0
    private var allCoresSampleCount = 0
    private var memorySampleCount = 0
    private var hddSampleCount = 0
    private var networkSampleCount = 0

    // Chart data history
    private val core0History = ArrayList<Entry>()
    /**
     * Rolling histories of at most 60 entries once seeded. The CPU ones are rebuilt from a local
     * copy on each sample, while memory, HDD and network are changed in place.
     */
    private val core1History = ArrayList<Entry>()
    private val core2History = ArrayList<Entry>()
    private val core3History = ArrayList<Entry>()
    private val core4History = ArrayList<Entry>()
    private val core5History = ArrayList<Entry>()
    private val core6History = ArrayList<Entry>()
    private val core7History = ArrayList<Entry>()
    private val allCoresHistory = ArrayList<Entry>()
    private val memoryHistory = ArrayList<Entry>()
    private val hddHistory = ArrayList<Entry>()
    private val networkHistory = ArrayList<Entry>()

    // Charts
    private val core0Chart = LineData()
    /**
     * These `LineData` objects are created once and reused. Each sample clears their values and
     * adds a new single data set, so a chart bound to one picks up new data without being rebound.
     */
    private val core1Chart = LineData()
    private val core2Chart = LineData()
    private val core3Chart = LineData()
    private val core4Chart = LineData()
    private val core5Chart = LineData()
    private val core6Chart = LineData()
    private val core7Chart = LineData()
    private val allCoresChart = LineData()
    private val memoryChart = LineData()
    private val hddChart = LineData()
    private val networkChart = LineData()

    /**
     * One `Description` instance is handed to every chart, and `styleChart` sets its text and size
     * after each `setDescription` call.
     */
    private val chartDescription = Description()

    // Frequency range
    private var freqRangeText = ""

    /**
     * Creates the info panel, the all-cores chart, two rows of four core charts and a scrolling
     * text area, then adds them to the main panel in that order. It sets initial visibility from
     * the saved core mode. Each call creates new views and overwrites the stored references.
     */
    fun buildLayout(context: Context) {
        // The screen size must be refreshed first, because every width and height below is derived
        // from `getScreenWidth()` and `getScreenHeight()`.
        OnLock_Service.updateScreenSize(context)
        // `cpumemoryinfo` is used here as an object reference for its helper methods and settings.
        val app = cpumemoryinfo

        // Info panel
        infoPanel = InfoPanel(context)
        // Placeholder text, shown until the first `refreshDisplay` writes a real reading.
        infoPanel!!.getInfoTextView().setText(app.getLocalizedString(context, "Contents"))
        // The first argument is half the row height and the third is the full screen width. Every
        // `makeLayoutParams` call in this method passes 0 as its second argument.
        app.getMainPanel()!!.addPanel(
            infoPanel!!,
            app.makeLayoutParams(app.getRowHeight() / 2, 0, OnLock_Service.getScreenWidth())
        )

        // Chart rows
        firstRowPanel = ChartRow(context)
        secondRowPanel = ChartRow(context)

        // All cores chart
        allCoresLayout = LineChart(context)
        // Every chart, all-cores or single-core, routes its click to `showCoreSpeedDialog`. The
        // handlers differ only in name.
        allCoresLayout!!.setOnClickListener { onAllCoresClick(it) }

        // Individual core charts
        core0Layout = LineChart(context)
        core0Layout!!.setOnClickListener { onCore0Click(it) }
        core1Layout = LineChart(context)
        core1Layout!!.setOnClickListener { onCore1Click(it) }
        core2Layout = LineChart(context)
        core2Layout!!.setOnClickListener { onCore2Click(it) }
        core3Layout = LineChart(context)
        core3Layout!!.setOnClickListener { onCore3Click(it) }
        core4Layout = LineChart(context)
        core4Layout!!.setOnClickListener { onCore4Click(it) }
        core5Layout = LineChart(context)
        core5Layout!!.setOnClickListener { onCore5Click(it) }
        core6Layout = LineChart(context)
        core6Layout!!.setOnClickListener { onCore6Click(it) }
        core7Layout = LineChart(context)
        core7Layout!!.setOnClickListener { onCore7Click(it) }

        // Add cores 0-3 to first row
        firstRowPanel!!.getContainer().addView(
            core0Layout!!,
            app.makeLayoutParams(
                OnLock_Service.getScreenWidth() / 4,
                0,
                OnLock_Service.getScreenWidth() / 4
            )
        )
        // Each core chart gets a quarter of the screen width in both size arguments, so four of
        // them fill a row. For example, a 1080 px wide screen gives 270 for each chart.
        firstRowPanel!!.getContainer().addView(
            core1Layout!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 4, 0, OnLock_Service.getScreenWidth() / 4)
        )
        firstRowPanel!!.getContainer().addView(
            core2Layout!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 4, 0, OnLock_Service.getScreenWidth() / 4)
        )
        firstRowPanel!!.getContainer().addView(
            core3Layout!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 4, 0, OnLock_Service.getScreenWidth() / 4)
        )

        // Add cores 4-7 to second row
        secondRowPanel!!.getContainer().addView(
            core4Layout!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 4, 0, OnLock_Service.getScreenWidth() / 4)
        )
        secondRowPanel!!.getContainer().addView(
            core5Layout!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 4, 0, OnLock_Service.getScreenWidth() / 4)
        )
        secondRowPanel!!.getContainer().addView(
            core6Layout!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 4, 0, OnLock_Service.getScreenWidth() / 4)
        )
        secondRowPanel!!.getContainer().addView(
            core7Layout!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 4, 0, OnLock_Service.getScreenWidth() / 4)
        )

        // Visibility based on core mode
        when (app.getSettings().getCoreMode()) {
            // Only core modes 0 and 1 are handled. Any other stored value leaves all three views
            // at their default visibility.
            0 -> {
                // All cores mode
                allCoresLayout!!.setVisibility(View.VISIBLE)
                firstRowPanel!!.setRowVisibility(View.GONE)
                secondRowPanel!!.setRowVisibility(View.GONE)
            }
            1 -> {
                // Individual cores mode
                allCoresLayout!!.setVisibility(View.GONE)
                firstRowPanel!!.setRowVisibility(View.VISIBLE)
                secondRowPanel!!.setRowVisibility(View.VISIBLE)
            }
        }

        // Add to layout
        app.getMainPanel()!!.getContainer().addView(
            allCoresLayout!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 2, 0, OnLock_Service.getScreenWidth())
        )
        // The all-cores chart goes straight into the main panel's container at half the screen
        // width, while the two core rows and the info area go in through `addRow`.
        app.getMainPanel()!!.addRow(
            firstRowPanel!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 4, 0, OnLock_Service.getScreenWidth())
        )
        app.getMainPanel()!!.addRow(
            secondRowPanel!!,
            app.makeLayoutParams(OnLock_Service.getScreenWidth() / 4, 0, OnLock_Service.getScreenWidth())
        )

        // Info text view
        infoEditText = EditText(context)
        infoScroll = ScrollView(context)
        // The text area's first size argument is the screen height less two row heights and half
        // the screen width. For example, with 1920 high, 1080 wide and a row height of 200, it is
        // 1920 − 400 − 540 = 980.
        val memoryInfoPanel = ChartRow(context)
        memoryInfoPanel.setupLayout()
        memoryInfoPanel.getContainer().addView(
            infoScroll,
            app.makeLayoutParams(
                OnLock_Service.getScreenHeight() - app.getRowHeight() * 2 - OnLock_Service.getScreenWidth() / 2,
                0,
                OnLock_Service.getScreenWidth()
            )
        )
        // The `EditText` is attached to the scroll view only after the scroll view has been placed
        // in the row, so the scroll view is added to the row with no content yet.
        infoScroll!!.addView(infoEditText)
        app.getMainPanel()!!.addRow(
            memoryInfoPanel,
            app.makeLayoutParams(
                OnLock_Service.getScreenHeight() - app.getRowHeight() * 2 - OnLock_Service.getScreenWidth() / 2,
                0,
                OnLock_Service.getScreenWidth()
            )
        )
    }

    // Click handlers
    private fun onAllCoresClick(view: View) {
        // The clicked view is used only for its context, so every chart opens the same dialog.
        showCoreSpeedDialog(view.getContext())
    }

    private fun onCore0Click(view: View) {
        showCoreSpeedDialog(view.getContext())
    }

    private fun onCore1Click(view: View) {
        showCoreSpeedDialog(view.getContext())
    }

    private fun onCore2Click(view: View) {
        showCoreSpeedDialog(view.getContext())
    }

    private fun onCore3Click(view: View) {
        showCoreSpeedDialog(view.getContext())
    }

    private fun onCore4Click(view: View) {
        showCoreSpeedDialog(view.getContext())
    }

    private fun onCore5Click(view: View) {
        showCoreSpeedDialog(view.getContext())
    }

    private fun onCore6Click(view: View) {
        showCoreSpeedDialog(view.getContext())
    }

    private fun onCore7Click(view: View) {
        showCoreSpeedDialog(view.getContext())
    }

    /**
     * Passing 0 disables the one-second throttle for the next `refreshDisplay` call, because that
     * check skips when the stored time is 0.
     */
    fun setLastRefreshTime(time: Long) {
        lastRefreshTime = time
    }

    /**
     * Only stores the mode. Charts and text change on the next `refreshDisplay`.
     */
    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    /**
     * Maps an index to a stored settings string. Indexes 0 to 19 map to `getUrl0`…`getUrl19`,
     * 10000 to 10004 map to `getModeUrl0`…`getModeUrl4`, and any other index yields an empty
     * string.
     */
    fun getInfoText(pIndex: Int): String {
        return when (pIndex) {
            0 -> cpumemoryinfo.getSettings().getUrl0()
            1 -> cpumemoryinfo.getSettings().getUrl1()
            2 -> cpumemoryinfo.getSettings().getUrl2()
            3 -> cpumemoryinfo.getSettings().getUrl3()
            4 -> cpumemoryinfo.getSettings().getUrl4()
            5 -> cpumemoryinfo.getSettings().getUrl5()
            6 -> cpumemoryinfo.getSettings().getUrl6()
            7 -> cpumemoryinfo.getSettings().getUrl7()
            8 -> cpumemoryinfo.getSettings().getUrl8()
            9 -> cpumemoryinfo.getSettings().getUrl9()
            10 -> cpumemoryinfo.getSettings().getUrl10()
            11 -> cpumemoryinfo.getSettings().getUrl11()
            12 -> cpumemoryinfo.getSettings().getUrl12()
            13 -> cpumemoryinfo.getSettings().getUrl13()
            14 -> cpumemoryinfo.getSettings().getUrl14()
            15 -> cpumemoryinfo.getSettings().getUrl15()
            16 -> cpumemoryinfo.getSettings().getUrl16()
            17 -> cpumemoryinfo.getSettings().getUrl17()
            18 -> cpumemoryinfo.getSettings().getUrl18()
            19 -> cpumemoryinfo.getSettings().getUrl19()
            // The keys 10000 to 10003 equal the four `DISPLAY_MODE_*` constants. The key 10004 has
            // no matching constant in this object.
            10000 -> cpumemoryinfo.getSettings().getModeUrl0()
            10001 -> cpumemoryinfo.getSettings().getModeUrl1()
            10002 -> cpumemoryinfo.getSettings().getModeUrl2()
            10003 -> cpumemoryinfo.getSettings().getModeUrl3()
            10004 -> cpumemoryinfo.getSettings().getModeUrl4()
            else -> ""
        }
    }

    /**
     * Returns the current frequency of one core in GHz, or 0 when the sysfs file is missing or
     * unreadable.
     */
    fun readCpuFreq(pCore: Int): Float {
        try {
            // Cores 1 to 7 pick their own file. Any other value, including 0, negatives and 8 or
            // more, falls through to cpu0.
            val path = when (pCore) {
                1 -> "/sys/devices/system/cpu/cpu1/cpufreq/scaling_cur_freq"
                2 -> "/sys/devices/system/cpu/cpu2/cpufreq/scaling_cur_freq"
                3 -> "/sys/devices/system/cpu/cpu3/cpufreq/scaling_cur_freq"
                4 -> "/sys/devices/system/cpu/cpu4/cpufreq/scaling_cur_freq"
                5 -> "/sys/devices/system/cpu/cpu5/cpufreq/scaling_cur_freq"
                6 -> "/sys/devices/system/cpu/cpu6/cpufreq/scaling_cur_freq"
                7 -> "/sys/devices/system/cpu/cpu7/cpufreq/scaling_cur_freq"
                else -> "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"
            }
            val raf = RandomAccessFile(path, "r")
            val freq = raf.readLine().toFloat()
            raf.close()
            // The cpufreq sysfs files report kHz, so dividing by 1,000,000 gives GHz. For example,
            // 1804800 becomes 1.8048.
            return freq / 1000000f
        } catch (e: Exception) {
            // A failed read counts as 0, so in the all-cores average a missing core pulls the mean
            // down instead of being skipped.
            return 0f
        }
    }

    /**
     * Scans cores 0 to 7 for the highest maximum and the lowest minimum hardware frequency. It
     * stores them through `OnLock_Service` and then builds the two range strings. `styleChart`
     * uses these stored values as the CPU axis bounds, so this should run before CPU charts are
     * styled.
     */
    fun readFreqRange() {
        for (i in 0 until 8) {
            try {
                // Max and min share one `try` per core. If the max file fails, that core's min is
                // never read, and the failure of one core does not stop the loop.
                val maxFile = RandomAccessFile("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq", "r")
                // read the max freq
                val maxFreq = maxFile.use { it.readLine() }.toFloat() / 1000000f
                // Keeps the largest maximum seen so far. For example, 2841600 kHz gives 2.8416,
                // which is stored as 2.84.
                if (maxFreq > OnLock_Service.getMaxFreq()) {
                    // US symbols force a dot as the decimal separator, so the formatted text can
                    // be parsed back with `toFloat()` in any locale.
                    val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
                    // format string
                    OnLock_Service.setMaxFreq(
                        df.format(maxFreq.toDouble()).toFloat()
                    )
                }
                val minFile = RandomAccessFile("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_min_freq", "r")
                // read the min freq
                val minFreq = minFile.use { it.readLine() }.toFloat() / 1000000f
                // A stored minimum of 0 or less counts as unset, so the first readable core always
                // sets it. After that, only a smaller value replaces it.
                if (OnLock_Service.getMinFreq() <= 0f || OnLock_Service.getMinFreq() > minFreq) {
                    val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
                    OnLock_Service.setMinFreq(
                        df.format(minFreq.toDouble()).toFloat()
                    )
                }
            } catch (e: Exception) {
            }
        }

        // This pattern uses the default locale, because its output is only shown as text, such as
        // "2,84GHz" in a comma-decimal locale.
        val df = DecimalFormat("0.00")
        OnLock_Service.setMaxFreqText(
            df.format(
                OnLock_Service.getMaxFreq().toDouble()
            ) + "GHz"
        )
        // Built from the raw stored floats, for example "0.3~2.84", without the two-decimal
        // formatting used above.
        freqRangeText = "${OnLock_Service.getMinFreq()}~${OnLock_Service.getMaxFreq()}"
    }

    /**
     * Throttled to at most one run per second. Each run appends a sample to every CPU, memory and
     * HDD series, then restyles the charts and rewrites the info text for the current
     * `displayMode`.
     */
    @SuppressLint("SetTextI18n")
    fun refreshDisplay(context: Context, isHorizontal: Boolean) {
        // Skips when the last refresh was 1000 ms ago or less. A stored time of 0 always lets the
        // call through.
        if (lastRefreshTime != 0L && System.currentTimeMillis() - lastRefreshTime <= 1000) return

        lastRefreshTime = System.currentTimeMillis()

        // Update all chart data
        appendChartSample(context, DISPLAY_MODE_CPUS, -1, isHorizontal)
        // Series are sampled whatever the display mode, so switching modes shows a full minute of
        // history. -1 is the eight-core average, and the params 100 and 101 are ignored by the
        // memory and HDD branches. The network series is not sampled here.
        appendChartSample(context, DISPLAY_MODE_CPUS, 0, isHorizontal)
        appendChartSample(context, DISPLAY_MODE_CPUS, 1, isHorizontal)
        appendChartSample(context, DISPLAY_MODE_CPUS, 2, isHorizontal)
        appendChartSample(context, DISPLAY_MODE_CPUS, 3, isHorizontal)
        appendChartSample(context, DISPLAY_MODE_CPUS, 4, isHorizontal)
        appendChartSample(context, DISPLAY_MODE_CPUS, 5, isHorizontal)
        appendChartSample(context, DISPLAY_MODE_CPUS, 6, isHorizontal)
        appendChartSample(context, DISPLAY_MODE_CPUS, 7, isHorizontal)
        appendChartSample(context, DISPLAY_MODE_MEMORY, 100, isHorizontal)
        appendChartSample(context, DISPLAY_MODE_HDD, 101, isHorizontal)

        var textSize: Float

        // An unknown mode, including the initial 0, matches no branch, so nothing is restyled or
        // rewritten.
        when (displayMode) {
            DISPLAY_MODE_MEMORY -> {
                // Memory is drawn in the wide all-cores chart. The 100 is passed as `mode`, but
                // `styleChart` picks the data by `displayMode`.
                styleChart(allCoresLayout!!, 100, isHorizontal)
                if (infoPanel != null) {
                    val mi = ActivityManager.MemoryInfo().also {
                        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        am.getMemoryInfo(it)
                    }
                    // Used memory is total minus available. For example, 8 GiB total with 3 GiB
                    // available gives 5 GiB used, shown as 62.5%.
                    val usedSize = mi.totalMem - mi.availMem
                    infoPanel!!.getInfoTextView().setText(
                        "${cpumemoryinfo.getLocalizedString(context, "memory")}     ${OnLock_Service.formatSize(usedSize)}/${OnLock_Service.formatSize(mi.totalMem)}" +
                                "(${
                                    "%.1f".format(
                                        100 * (usedSize.toFloat() / mi.totalMem)
                                    )
                                }%)"
                    )
                }
            }

            DISPLAY_MODE_HDD -> {
                // Storage is drawn in the same wide chart as memory, with the data picked by
                // `displayMode`.
                styleChart(allCoresLayout!!, 101, isHorizontal)
                if (infoPanel != null) {
                    textSize = 14f
                    infoPanel!!.setInfoTextSize(textSize)
                    infoPanel!!.setInfoTextColor(Color.WHITE)
                    // Measures the volume holding the app data directory. Available blocks are
                    // those usable by apps, so used is total minus available.
                    val stat = StatFs(Environment.getDataDirectory().path)
                    val blockCount = stat.blockCountLong
                    val freeBlocks = stat.availableBlocksLong
                    val blockSize = stat.blockSizeLong
                    val totalStorage = blockCount * blockSize
                    // For example, 1,000,000 blocks of 4096 bytes with 250,000 available gives
                    // 4.096 GB total and 3.072 GB used, shown as 75.0%.
                    val usedStorage = totalStorage - freeBlocks * blockSize
                    infoPanel!!.getInfoTextView().setText(
                        "${cpumemoryinfo.getLocalizedString(context, "hdd")}     ${OnLock_Service.formatSize(usedStorage)}/${OnLock_Service.formatSize(totalStorage)}" +
                                "(${
                                    "%.1f".format(
                                        100 * (usedStorage.toFloat() / totalStorage)
                                    )
                                }%)"
                    )
                }
            }

            DISPLAY_MODE_CPUS -> {
                // Uses a smaller font on screens 800 px wide or less, so both four-core lines
                // of text fit.
                textSize = if (OnLock_Service.getScreenWidth() <= 800) 11f else 12f
                infoPanel?.setInfoTextSize(textSize)
                infoPanel?.setInfoTextColor(Color.WHITE)
                // Two lines of four cores each, separated by "\n\r". A core whose file cannot be
                // read shows an empty frequency.
                infoPanel?.getInfoTextView()?.setText(
                    "CPU 0  ${readCpuFreqText(0)}  CPU 1  ${readCpuFreqText(1)}  CPU 2  ${readCpuFreqText(2)}  CPU 3  ${readCpuFreqText(3)}" +
                            "\n\rCPU 4  ${readCpuFreqText(4)}  CPU 5  ${readCpuFreqText(5)}  CPU 6  ${readCpuFreqText(6)}  CPU 7  ${readCpuFreqText(7)}"
                )
                // Core mode 0 styles only the average chart. Otherwise all eight per-core charts
                // are styled in turn.
                if (cpumemoryinfo.getSettings().getCoreMode() == 0) {
                    styleChart(allCoresLayout!!, -1, isHorizontal)
                } else {
                    styleChart(core0Layout!!, 0, isHorizontal)
                    styleChart(core1Layout!!, 1, isHorizontal)
                    styleChart(core2Layout!!, 2, isHorizontal)
                    styleChart(core3Layout!!, 3, isHorizontal)
                    styleChart(core4Layout!!, 4, isHorizontal)
                    styleChart(core5Layout!!, 5, isHorizontal)
                    styleChart(core6Layout!!, 6, isHorizontal)
                    styleChart(core7Layout!!, 7, isHorizontal)
                }
            }
        }
    }

    /**
     * Opens a two-item single-choice dialog, all-cores speed or per-core speed. It works only in
     * CPU mode, and the dialog is stored so that picking an item can close it.
     */
    fun showCoreSpeedDialog(context: Context) {
        if (displayMode != DISPLAY_MODE_CPUS) return

        val app = cpumemoryinfo
        val items = arrayOf(
            app.getLocalizedString(context, "allspeed"),
            app.getLocalizedString(context, "corespeed")
        )

        val builder = android.app.AlertDialog.Builder(context, app.getDialogTheme())
        builder.setTitle(app.getLocalizedString(context, "corespeed"))
        // The preselected item is the saved core mode, so 0 checks the all-cores item and 1 checks
        // the per-core item.
        builder.setSingleChoiceItems(items, app.getSettings().getCoreMode()) { d, which -> onCoreSelected(d, which) }
        // The OK handler does nothing itself. The dialog closes through the platform's default
        // button behaviour.
        builder.setPositiveButton(context.getResources().getString(android.R.string.ok)) { dialog, id -> ignoreDialogClick(dialog, id) }
        coreDialog = builder.show()
    }

    private fun ignoreDialogClick(dialog: DialogInterface, id: Int) {}

    /**
     * Saves a changed core mode, flags the layout as changed and swaps which charts are visible.
     * It then dismisses the dialog whether or not the mode changed.
     */
    private fun onCoreSelected(dialog: DialogInterface, which: Int) {
        val app = cpumemoryinfo
        // Picking the already active item changes nothing except closing the dialog.
        if (app.getSettings().getCoreMode() != which) {
            app.getSettings().setCoreMode(which)
            // Marks the layout as changed through `setLayoutChanged`. Its effect lies in
            // `cpumemoryinfo`.
            app.setLayoutChanged(true)
            when (app.getSettings().getCoreMode()) {
                0 -> {
                    getAllCoresLayout()!!.setVisibility(View.VISIBLE)
                    getFirstRowPanel()!!.setRowVisibility(View.GONE)
                    getSecondRowPanel()!!.setRowVisibility(View.GONE)
                }
                1 -> {
                    getAllCoresLayout()!!.setVisibility(View.GONE)
                    getFirstRowPanel()!!.setRowVisibility(View.VISIBLE)
                    getSecondRowPanel()!!.setRowVisibility(View.VISIBLE)
                }
            }
        }
        // Null only if no dialog has been shown since the process started.
        if (coreDialog != null) {
            coreDialog!!.dismiss()
        }
    }

    /**
     * Writes a settings string by the same index scheme as `getInfoText`. Indexes outside 0 to 19
     * and 10000 to 10004 are silently ignored.
     */
    fun setUrlForIndex(index: Int, sUrl: String) {
        when (index) {
            0 -> cpumemoryinfo.getSettings().setUrl0(sUrl)
            1 -> cpumemoryinfo.getSettings().setUrl1(sUrl)
            2 -> cpumemoryinfo.getSettings().setUrl2(sUrl)
            3 -> cpumemoryinfo.getSettings().setUrl3(sUrl)
            4 -> cpumemoryinfo.getSettings().setUrl4(sUrl)
            5 -> cpumemoryinfo.getSettings().setUrl5(sUrl)
            6 -> cpumemoryinfo.getSettings().setUrl6(sUrl)
            7 -> cpumemoryinfo.getSettings().setUrl7(sUrl)
            8 -> cpumemoryinfo.getSettings().setUrl8(sUrl)
            9 -> cpumemoryinfo.getSettings().setUrl9(sUrl)
            10 -> cpumemoryinfo.getSettings().setUrl10(sUrl)
            11 -> cpumemoryinfo.getSettings().setUrl11(sUrl)
            12 -> cpumemoryinfo.getSettings().setUrl12(sUrl)
            13 -> cpumemoryinfo.getSettings().setUrl13(sUrl)
            14 -> cpumemoryinfo.getSettings().setUrl14(sUrl)
            15 -> cpumemoryinfo.getSettings().setUrl15(sUrl)
            16 -> cpumemoryinfo.getSettings().setUrl16(sUrl)
            17 -> cpumemoryinfo.getSettings().setUrl17(sUrl)
            18 -> cpumemoryinfo.getSettings().setUrl18(sUrl)
            19 -> cpumemoryinfo.getSettings().setUrl19(sUrl)
            10000 -> cpumemoryinfo.getSettings().setModeUrl0(sUrl)
            10001 -> cpumemoryinfo.getSettings().setModeUrl1(sUrl)
            10002 -> cpumemoryinfo.getSettings().setModeUrl2(sUrl)
            10003 -> cpumemoryinfo.getSettings().setModeUrl3(sUrl)
            10004 -> cpumemoryinfo.getSettings().setModeUrl4(sUrl)
        }
    }

    /**
     * Binds the right `LineData` to a chart and sets its legend, description, axis range and axis
     * visibility. In horizontal (compact) mode it also strips offsets, labels and description so
     * the plot fills the view.
     */
    fun styleChart(
        cLineChart: LineChart,
        mode: Int,
        isHorizontal: Boolean
    ) {
        // Clears any background drawable, then fills with a colour built from four consecutive
        // entries of the settings colour array as alpha, red, green and blue.
        if (isHorizontal) {
            cLineChart.setBackground(null)
            cLineChart.setBackgroundColor(Color.argb(
                cpumemoryinfo.getSettings().getColors()[96],
                cpumemoryinfo.getSettings().getColors()[97],
                cpumemoryinfo.getSettings().getColors()[98],
                cpumemoryinfo.getSettings().getColors()[99]
            ))
        }

        var styled = true
        // The branch follows the object's `displayMode`, not the `mode` argument. `mode` only
        // chooses which CPU data set to bind and which description text to show.
        when (displayMode) {
            DISPLAY_MODE_CPUS -> {
                cLineChart.getLegend().setEnabled(false)
                cLineChart.setDescription(chartDescription)
                // -1 is the all-cores chart, labelled with the window length. Per-core charts get
                // a smaller label naming their core. A text size of 0 hides the description in
                // compact mode.
                if (mode == -1) {
                    cLineChart.getDescription().setTextSize(if (isHorizontal) 0f else 12f)
                    if (!isHorizontal) cLineChart.getDescription().setText("60Sec")
                } else {
                    cLineChart.getDescription().setTextSize(if (isHorizontal) 0f else 10f)
                    if (!isHorizontal) cLineChart.getDescription().setText("CPU $mode")
                }

                // A `mode` outside -1 to 7 binds no data, so the chart keeps whatever it had
                // before.
                when (mode) {
                    0 -> cLineChart.setData(core0Chart)
                    1 -> cLineChart.setData(core1Chart)
                    2 -> cLineChart.setData(core2Chart)
                    3 -> cLineChart.setData(core3Chart)
                    4 -> cLineChart.setData(core4Chart)
                    5 -> cLineChart.setData(core5Chart)
                    6 -> cLineChart.setData(core6Chart)
                    7 -> cLineChart.setData(core7Chart)
                    -1 -> cLineChart.setData(allCoresChart)
                }

                cLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
                // Alpha 0 makes the x labels invisible, while the axis itself can still be drawn
                // on the all-cores chart. Per-core charts also drop the axis line, labels and
                // borders.
                cLineChart.getXAxis().setTextColor(Color.argb(0, 0, 0, 0))
                if (mode != -1) {
                    cLineChart.getXAxis().setTextColor(Color.argb(0, 0, 0, 0))
                    cLineChart.setDrawBorders(false)
                    cLineChart.getXAxis().setDrawAxisLine(false)
                    cLineChart.getXAxis().setDrawLabels(false)
                }
                // The y range spans the stored minimum to maximum frequency from `readFreqRange`,
                // so CPU lines fill the chart height proportionally.
                cLineChart.getAxisRight().setAxisMaximum(OnLock_Service.getMaxFreq())
                cLineChart.getAxisRight().setAxisMinimum(OnLock_Service.getMinFreq())
                cLineChart.getAxisLeft().setAxisMaximum(OnLock_Service.getMaxFreq())
                cLineChart.getAxisLeft().setAxisMinimum(OnLock_Service.getMinFreq())
                cLineChart.setDrawMarkers(false)
            }
            // Memory, HDD and network all plot percentages on a fixed 0 to 100 scale. Memory and
            // HDD show a legend only outside compact mode.
            DISPLAY_MODE_MEMORY -> {
                cLineChart.getLegend().setEnabled(!isHorizontal)
                cLineChart.getAxisRight().setAxisMaximum(100f)
                cLineChart.getAxisRight().setAxisMinimum(0f)
                cLineChart.getAxisLeft().setAxisMaximum(100f)
                cLineChart.getAxisLeft().setAxisMinimum(0f)
                cLineChart.setDescription(chartDescription)
                cLineChart.getDescription().setTextSize(if (isHorizontal) 0f else 12f)
                if (!isHorizontal) cLineChart.getDescription().setText("60Sec")
                cLineChart.setData(memoryChart)
                cLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
                cLineChart.getXAxis().setTextColor(Color.argb(0, 0, 0, 0))
                cLineChart.setDrawMarkers(false)
            }
            DISPLAY_MODE_HDD -> {
                cLineChart.getLegend().setEnabled(!isHorizontal)
                cLineChart.getAxisRight().setAxisMaximum(100f)
                cLineChart.getAxisRight().setAxisMinimum(0f)
                cLineChart.getAxisLeft().setAxisMaximum(100f)
                cLineChart.getAxisLeft().setAxisMinimum(0f)
                cLineChart.setDescription(chartDescription)
                cLineChart.getDescription().setTextSize(if (isHorizontal) 0f else 12f)
                if (!isHorizontal) cLineChart.getDescription().setText("60Sec")
                cLineChart.setData(hddChart)
                cLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
                cLineChart.getXAxis().setTextColor(Color.argb(0, 0, 0, 0))
                cLineChart.setDrawMarkers(false)
            }
            // The network chart always hides its legend and description, and later also loses all
            // axes.
            DISPLAY_MODE_NETWORK -> {
                cLineChart.getLegend().setEnabled(false)
                cLineChart.getAxisRight().setAxisMaximum(100f)
                cLineChart.getAxisRight().setAxisMinimum(0f)
                cLineChart.getAxisLeft().setAxisMaximum(100f)
                cLineChart.getAxisLeft().setAxisMinimum(0f)
                cLineChart.setDescription(chartDescription)
                cLineChart.getDescription().setTextSize(0f)
                cLineChart.setData(networkChart)
                cLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
                cLineChart.getXAxis().setTextColor(Color.argb(0, 0, 0, 0))
                cLineChart.setDrawMarkers(false)
            }
            else -> styled = false
        }

        // `styled` is false only for an unknown `displayMode`. Then no axes are changed and no
        // redraw is requested, but the compact offsets below still apply.
        if (styled) {
            // Compact charts and the network chart are drawn without axes
            if (isHorizontal || displayMode == DISPLAY_MODE_NETWORK) {
                cLineChart.getAxisLeft().setDrawGridLines(false)
                cLineChart.getAxisLeft().setDrawAxisLine(false)
                cLineChart.getAxisLeft().setDrawLabels(false)
                cLineChart.getAxisRight().setDrawGridLines(false)
                cLineChart.getAxisRight().setDrawAxisLine(false)
                cLineChart.getAxisRight().setDrawLabels(false)
                cLineChart.getXAxis().setDrawGridLines(false)
                cLineChart.getXAxis().setDrawAxisLine(false)
                cLineChart.getXAxis().setDrawLabels(false)
            }
            // Requests a redraw so the newly bound data and axis settings appear.
            cLineChart.invalidate()
        }
        // Zero offsets let the plot touch the view edges. The shared description's text is emptied
        // whenever any chart is styled in compact mode.
        if (isHorizontal) {
            cLineChart.setViewPortOffsets(0f, 0f, 0f, 0f)
            cLineChart.setMinOffset(0f)
            cLineChart.getDescription().setText("")
        }
    }

    /**
     * Adds one sample to a series and rebuilds its data set. `mode` selects CPU, memory, HDD or
     * network. For CPU, `param` is a core from 0 to 7 or -1 for the average. `isHorizontal`
     * controls labels and value text size.
     */
    fun appendChartSample(
        context: Context,
        mode: Int,
        param: Int,
        isHorizontal: Boolean
    ) {
        // CPU series work on a copy, which is written back to the stored history at the end. A
        // `param` outside -1 to 7 leaves the copy empty and the counters unchanged.
        val history: ArrayList<Entry> = ArrayList()
        var startIndex = 0

        when {
            mode == DISPLAY_MODE_CPUS -> {
                when (param) {
                    -1 -> {
                        history.addAll(allCoresHistory)
                        startIndex = allCoresSampleCount
                    }

                    0 -> {
                        startIndex = core0SampleCount
                        history.addAll(core0History)
                    }

                    1 -> {
                        startIndex = core1SampleCount
                        history.addAll(core1History)
                    }

                    2 -> {
                        startIndex = core2SampleCount
                        history.addAll(core2History)
                    }

                    3 -> {
                        startIndex = core3SampleCount
                        history.addAll(core3History)
                    }

                    4 -> {
                        startIndex = core4SampleCount
                        history.addAll(core4History)
                    }

                    5 -> {
                        startIndex = core5SampleCount
                        history.addAll(core5History)
                    }

                    6 -> {
                        startIndex = core6SampleCount
                        history.addAll(core6History)
                    }

                    7 -> {
                        startIndex = core7SampleCount
                        history.addAll(core7History)
                    }
                }

                // The first sample of a series is preceded by 59 zero entries, so the chart starts
                // with a full-width window. For example, a first call gives x = 0 to 58 at 0 and
                // the new sample at x = 59, and the counter ends at 60.
                if (history.size < 1) {
                    for (n in 1 until 60) {
                        history.add(Entry(startIndex.toFloat(), 0f))
                        startIndex++
                    }
                }

                // The average always divides by 8. For example, four cores at 2.0 GHz and four
                // unreadable cores give (8.0 + 0) / 8 = 1.0.
                val freq = if (param == -1) {
                    (0 until 8).map { readCpuFreq(it) }.fold(0f) { acc, f -> acc + f } / 8
                } else {
                    readCpuFreq(param)
                }
                history.add(Entry(startIndex.toFloat(), freq))
                startIndex++

                when (param) {
                    -1 -> allCoresSampleCount = startIndex
                    // The advanced counter is saved, so the next call for this series continues
                    // from the next x value.
                    0 -> core0SampleCount = startIndex
                    1 -> core1SampleCount = startIndex
                    2 -> core2SampleCount = startIndex
                    3 -> core3SampleCount = startIndex
                    4 -> core4SampleCount = startIndex
                    5 -> core5SampleCount = startIndex
                    6 -> core6SampleCount = startIndex
                    7 -> core7SampleCount = startIndex
                }

                // At most one entry is dropped per call, which keeps the window at 60. For
                // example, a second call adds x = 60 to 60 entries, giving 61, and then drops x =
                // 0, leaving x = 1 to 60.
                if (history.size > 60) {
                    history.removeAt(0)
                }

                // Only the all-cores data set gets the "GHz" label, and only outside compact mode.
                // Per-core sets have an empty label.
                val suffix = if (!isHorizontal && param == -1) "GHz" else ""
                val dataSet = LineDataSet(history, suffix)
                dataSet.setDrawCircles(false)
                dataSet.setDrawFilled(true)
                // Line and fill use the same colour, built from four consecutive entries of the
                // settings colour array as alpha, red, green and blue.
                dataSet.setColor(Color.argb(
                    cpumemoryinfo.getSettings().getColors()[84],
                    cpumemoryinfo.getSettings().getColors()[85],
                    cpumemoryinfo.getSettings().getColors()[86],
                    cpumemoryinfo.getSettings().getColors()[87]
                ))
                dataSet.setFillColor(Color.argb(
                    cpumemoryinfo.getSettings().getColors()[84],
                    cpumemoryinfo.getSettings().getColors()[85],
                    cpumemoryinfo.getSettings().getColors()[86],
                    cpumemoryinfo.getSettings().getColors()[87]
                ))
                // Only the all-cores dataset gets a value text size. Per-core datasets pass false
                // to `setDrawValues`.
                if (param == -1) {
                    dataSet.setValueTextSize(if (isHorizontal) 0f else 12f)
                } else {
                    dataSet.setDrawValues(false)
                }
                dataSet.setValueFormatter(ValueFormatter())

                // Points to the stored history for this `param`. It stays null for a `param`
                // outside -1 to 7, and then nothing is written back.
                var savedHistory: ArrayList<Entry>? = null
                when (param) {
                    -1 -> {
                        // Clearing before adding keeps exactly one data set in the chart data. The
                        // `setDrawValues(false)` that follows turns value labels off for every set
                        // in it.
                        allCoresChart.clearValues()
                        allCoresChart.addDataSet(dataSet)
                        allCoresChart.setDrawValues(false)
                        savedHistory = allCoresHistory
                    }

                    0 -> {
                        core0Chart.clearValues()
                        core0Chart.addDataSet(dataSet)
                        core0Chart.setDrawValues(false)
                        savedHistory = core0History
                    }

                    1 -> {
                        core1Chart.clearValues()
                        core1Chart.addDataSet(dataSet)
                        core1Chart.setDrawValues(false)
                        savedHistory = core1History
                    }

                    2 -> {
                        core2Chart.clearValues()
                        core2Chart.addDataSet(dataSet)
                        core2Chart.setDrawValues(false)
                        savedHistory = core2History
                    }

                    3 -> {
                        core3Chart.clearValues()
                        core3Chart.addDataSet(dataSet)
                        core3Chart.setDrawValues(false)
                        savedHistory = core3History
                    }

                    4 -> {
                        core4Chart.clearValues()
                        core4Chart.addDataSet(dataSet)
                        core4Chart.setDrawValues(false)
                        savedHistory = core4History
                    }

                    5 -> {
                        core5Chart.clearValues()
                        core5Chart.addDataSet(dataSet)
                        core5Chart.setDrawValues(false)
                        savedHistory = core5History
                    }

                    6 -> {
                        core6Chart.clearValues()
                        core6Chart.addDataSet(dataSet)
                        core6Chart.setDrawValues(false)
                        savedHistory = core6History
                    }

                    7 -> {
                        core7Chart.clearValues()
                        core7Chart.addDataSet(dataSet)
                        core7Chart.setDrawValues(false)
                        savedHistory = core7History
                    }
                }

                // Replaces the stored history with the updated copy, which holds at most 60
                // entries after trimming.
                if (savedHistory != null) {
                    savedHistory.clear()
                    savedHistory.addAll(history)
                }
            }

            // Unlike the CPU series, memory, HDD and network change their stored history lists in
            // place and pass those same lists to `LineDataSet`.
            mode == DISPLAY_MODE_MEMORY -> {
                // The same 59-entry zero seeding as the CPU series, here advancing
                // `memorySampleCount` directly.
                if (memoryHistory.size < 1) {
                    for (n in 1 until 60) {
                        memoryHistory.add(Entry(memorySampleCount.toFloat(), 0f))
                        memorySampleCount++
                    }
                }
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val mi = ActivityManager.MemoryInfo()
                am.getMemoryInfo(mi)
                // Percentage of total memory in use. For example, 3 GiB available out of 8 GiB
                // gives 100 × 5/8 = 62.5.
                val usedMem = 100 * ((mi.totalMem - mi.availMem).toFloat() / mi.totalMem)
                memoryHistory.add(Entry(memorySampleCount.toFloat(), usedMem))
                memorySampleCount++
                if (memoryHistory.size > 60) {
                    memoryHistory.removeAt(0)
                }

                val label = if (!isHorizontal) cpumemoryinfo.getLocalizedString(context, "memoryusage") else ""
                // The label is a localized "memoryusage" string outside compact mode and empty in
                // compact mode.
                val dataSet = LineDataSet(memoryHistory, label)
                dataSet.setDrawCircles(false)
                dataSet.setDrawFilled(true)
                dataSet.setColor(Color.argb(
                    cpumemoryinfo.getSettings().getColors()[88],
                    cpumemoryinfo.getSettings().getColors()[89],
                    cpumemoryinfo.getSettings().getColors()[90],
                    cpumemoryinfo.getSettings().getColors()[91]
                ))
                dataSet.setFillColor(Color.argb(
                    cpumemoryinfo.getSettings().getColors()[88],
                    cpumemoryinfo.getSettings().getColors()[89],
                    cpumemoryinfo.getSettings().getColors()[90],
                    cpumemoryinfo.getSettings().getColors()[91]
                ))
                dataSet.setValueTextSize(if (isHorizontal) 0f else 12f)
                dataSet.setValueFormatter(ValueFormatter())

                memoryChart.clearValues()
                memoryChart.addDataSet(dataSet)
                memoryChart.setDrawValues(false)
            }

            // Storage use as a percentage of the data volume, on the same 60-point window and zero
            // seeding as memory.
            mode == DISPLAY_MODE_HDD -> {
                if (hddHistory.size < 1) {
                    for (n in 1 until 60) {
                        hddHistory.add(Entry(hddSampleCount.toFloat(), 0f))
                        hddSampleCount++
                    }
                }

                val stat = StatFs(Environment.getDataDirectory().path)
                // Each of the three figures uses the `Long` getter on API 18 and newer, and widens
                // the `Int` getter on older versions.
                val blocks = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    stat.blockCountLong
                } else {
                    stat.blockCount.toLong()
                }
                val available = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    stat.availableBlocksLong
                } else {
                    stat.availableBlocks.toLong()
                }
                val blockSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    stat.blockSizeLong
                } else {
                    stat.blockSize.toLong()
                }
                val total = blocks * blockSize
                val used = total - available * blockSize
                // For example, 250,000 of 1,000,000 blocks available gives 100 × 750,000/1,000,000
                // = 75.0.
                val percentage = 100 * (used.toFloat() / total)
                hddHistory.add(Entry(hddSampleCount.toFloat(), percentage))
                hddSampleCount++
                if (hddHistory.size > 60) {
                    hddHistory.removeAt(0)
                }

                val label = if (!isHorizontal) cpumemoryinfo.getLocalizedString(context, "hddusage") else ""
                val dataSet = LineDataSet(hddHistory, label)
                dataSet.setDrawCircles(false)
                dataSet.setDrawFilled(true)
                dataSet.setColor(Color.argb(
                    cpumemoryinfo.getSettings().getColors()[92],
                    cpumemoryinfo.getSettings().getColors()[93],
                    cpumemoryinfo.getSettings().getColors()[94],
                    cpumemoryinfo.getSettings().getColors()[95]
                ))
                dataSet.setFillColor(Color.argb(
                    cpumemoryinfo.getSettings().getColors()[92],
                    cpumemoryinfo.getSettings().getColors()[93],
                    cpumemoryinfo.getSettings().getColors()[94],
                    cpumemoryinfo.getSettings().getColors()[95]
                ))
                dataSet.setValueTextSize(if (isHorizontal) 0f else 12f)
                dataSet.setValueFormatter(ValueFormatter())
                hddChart.clearValues()
                hddChart.addDataSet(dataSet)
                hddChart.setDrawValues(false)
            }

            // Plots a scaled throughput value from `updateTrafficSpeed` on the same window.
            // `refreshDisplay` does not call this branch.
            mode == DISPLAY_MODE_NETWORK -> {
                if (networkHistory.size < 1) {
                    for (n in 1 until 60) {
                        networkHistory.add(Entry(networkSampleCount.toFloat(), 0f))
                        networkSampleCount++
                    }
                }
                // Updates `trafficSpeed` first. Without a connected network it keeps its previous
                // value, so the chart repeats the last speed.
                updateTrafficSpeed(context)
                // Scales KiB per second by 100/1000. For example, 1000 KiB/s plots as 100, the top
                // of the fixed 0 to 100 axis, and 250 KiB/s plots as 25.
                val adjustedSpeed = 100 * (trafficSpeed / 1000)
                networkHistory.add(Entry(networkSampleCount.toFloat(), adjustedSpeed))
                networkSampleCount++
                if (networkHistory.size > 60) {
                    networkHistory.removeAt(0)
                }
                val label = ""
                // Always unlabelled, matching the network chart's hidden legend.
                val dataSet = LineDataSet(networkHistory, label)
                dataSet.setDrawCircles(false)
                dataSet.setDrawFilled(true)
                // Reuses the same four colour entries as the HDD series.
                dataSet.setColor(Color.argb(
                    cpumemoryinfo.getSettings().getColors()[92],
                    cpumemoryinfo.getSettings().getColors()[93],
                    cpumemoryinfo.getSettings().getColors()[94],
                    cpumemoryinfo.getSettings().getColors()[95]
                ))
                dataSet.setFillColor(Color.argb(
                    cpumemoryinfo.getSettings().getColors()[92],
                    cpumemoryinfo.getSettings().getColors()[93],
                    cpumemoryinfo.getSettings().getColors()[94],
                    cpumemoryinfo.getSettings().getColors()[95]
                ))
                dataSet.setValueTextSize(0f)
                dataSet.setValueFormatter(ValueFormatter())
                networkChart.clearValues()
                networkChart.addDataSet(dataSet)
                networkChart.setDrawValues(false)
            }
        }
    }

    /**
     * Formats cpu0's current frequency with the stored temperature text, the stored max-frequency
     * text and the position of the frequency within the min to max range. It returns an empty
     * string if anything throws.
     */
    fun readCurrentCpuInfo(): String {
        return try {
            val raf = RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "r")
            val freq = raf.readLine().toFloat()
            raf.close()
            val freqGHz = freq / 1000000f
            // Position within the stored range, not a share of the maximum. For example, min 0.3,
            // max 2.8 and current 1.55 GHz give 100 × 1.25/2.5 = 50%.
            val percentage = 100 * ((freqGHz - OnLock_Service.getMinFreq()) /
                    (OnLock_Service.getMaxFreq() - OnLock_Service.getMinFreq()))
            "CPU(%s) %.2f GHz/%s (%.1f%%)".format(
                OnLock_Service.getCpuTemperature(),
                freqGHz,
                OnLock_Service.getMaxFreqText(),
                percentage
            )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns one core's current frequency as text with two decimals, for example 1804800 kHz
     * gives "1.80 GHz". It returns an empty string on any failure.
     */
    fun readCpuFreqText(core: Int): String {
        val paths = arrayOf(
            "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq",
            "/sys/devices/system/cpu/cpu1/cpufreq/scaling_cur_freq",
            "/sys/devices/system/cpu/cpu2/cpufreq/scaling_cur_freq",
            "/sys/devices/system/cpu/cpu3/cpufreq/scaling_cur_freq",
            "/sys/devices/system/cpu/cpu4/cpufreq/scaling_cur_freq",
            "/sys/devices/system/cpu/cpu5/cpufreq/scaling_cur_freq",
            "/sys/devices/system/cpu/cpu6/cpufreq/scaling_cur_freq",
            "/sys/devices/system/cpu/cpu7/cpufreq/scaling_cur_freq"
        )
        return try {
            // A core outside 0 to 7 throws on the array lookup, and that exception is caught like
            // a missing file, giving an empty string.
            val raf = RandomAccessFile(paths[core], "r")
            val freq = raf.readLine().toFloat()
            raf.close()
            "%.2f GHz".format(freq / 1000000f)
        } catch (e: Exception) {
            ""
        }
    }

    fun getInfoEditText(): EditText? {
        return infoEditText
    }

    /**
     * These getters return the views created by `buildLayout`. They are null until it has run, and
     * `onCoreSelected` dereferences them with `!!`.
     */
    fun getFirstRowPanel(): ChartRow? {
        return firstRowPanel
    }

    fun getSecondRowPanel(): ChartRow? {
        return secondRowPanel
    }

    fun getFreqRangeText(): String {
        return freqRangeText
    }

    fun getDisplayMode(): Int {
        return displayMode
    }

    fun getInfoPanel(): InfoPanel? {
        return infoPanel
    }

    fun getAllCoresLayout(): LineChart? {
        return allCoresLayout
    }

    /**
     * Computes the combined receive and transmit rate since the previous call and stores it in
     * `trafficSpeed`, then moves the baseline forward. It does nothing while no network is
     * connected or connecting.
     */
    fun updateTrafficSpeed(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.getActiveNetworkInfo()

        // While disconnected, the baseline is not moved either, so the first reading after
        // reconnecting averages over the whole gap.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            val currentTime = System.currentTimeMillis()
            val totalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()
            // Byte delta in KiB divided by elapsed milliseconds, times 1000, gives KiB per second.
            // For example, 512,000 bytes over 500 ms gives 500 / 500 × 1000 = 1000 KiB/s.
            trafficSpeed =
                (totalBytes - lastTrafficBytes) / 1024f / (currentTime - lastTrafficTime) * 1000
            // Saving the totals and the time makes the next call measure only the traffic since
            // this one.
            lastTrafficBytes = totalBytes
            lastTrafficTime = currentTime
        }
    }
}
