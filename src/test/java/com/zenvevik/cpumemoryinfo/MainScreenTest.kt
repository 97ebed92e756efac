/*
 * Robolectric tests that build the launcher activity before each test, then read its panels,
 * dialogs and settings through calls on the CpuMonitor, cpumemoryinfo and Controller classes.
 * drawnColours records the colour of each stroked path a chart draws, so a test can tell which
 * line colour was used without pixels. Anything the screen stores is checked again through a fresh
 * Controller loaded from the app's preferences.
 */
package com.zenvevik.cpumemoryinfo

import android.app.ActivityManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowStatFs

/** The launcher screen's jobs, through the activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var activity: cpumemoryinfo

    @Before
    fun start() {
        // setup() takes the activity to resumed and visible, so its views are attached and laid
        // out before the getters below are read.
        activity = Robolectric.buildActivity(cpumemoryinfo::class.java).setup().get()
    }

    /** The colours of the lines the chart draws. */
    private fun drawnColours(chart: View): List<Int> {
        val colours = ArrayList<Int>()
        // The Canvas has no bitmap behind it; only stroked paths are kept, so a filled data set
        // adds just its line colour and not its fill.
        chart.draw(object : Canvas() {
            override fun drawPath(path: Path, paint: Paint) {
                if (paint.style == Paint.Style.STROKE) colours.add(paint.color)
            }
        })
        return colours
    }

    private fun info() = CpuMonitor.getInfoPanel()!!.getInfoTextView().text.toString()

    @Test
    fun cpuScreenBuildsChartsAndDrawsTheirData() {
        val panel = cpumemoryinfo.getMainPanel()!!.getContainer()
        val firstRow = CpuMonitor.getFirstRowPanel()!!.getContainer()
        assertEquals(4, firstRow.childCount)
        assertEquals(4, CpuMonitor.getSecondRowPanel()!!.getContainer().childCount)
        assertTrue(CpuMonitor.getInfoEditText()!!.isAttachedToWindow)
        assertEquals(panel, CpuMonitor.getAllCoresLayout()!!.parent)
        // Without sysfs frequencies the range stays unset and reads 0.
        assertEquals("0.0~0.0", CpuMonitor.getFreqRangeText())
        assertTrue(info().startsWith("CPU 0"))
        assertEquals(listOf(Color.argb(255, 76, 175, 80)), drawnColours(CpuMonitor.getAllCoresLayout()!!))
    }

    @Test
    fun menuSwitchesToMemoryAndStorage() {
        val memory = ActivityManager.MemoryInfo()
        // 4 GiB total and 1 GiB free give 3 of 4 GB used, which is 75.0%, the exact text asserted
        // below.
        memory.totalMem = 4L shl 30
        memory.availMem = 1L shl 30
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        shadowOf(activity).clickMenuItem(10001)
        assertEquals(10001, CpuMonitor.getDisplayMode())
        assertEquals("Memory     3GB/4GB(75.0%)", info())
        assertEquals(listOf(Color.argb(255, 33, 150, 243)), drawnColours(CpuMonitor.getAllCoresLayout()!!))

        // 1000 blocks with 250 free and available; at the 4096-byte block size ShadowStatFs
        // reports, that is 3.91 MB in total and 2.93 MB used, again 75.0%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250)
        shadowOf(activity).clickMenuItem(10002)
        assertEquals("Storage     2.93MB/3.91MB(75.0%)", info())
        assertEquals(listOf(Color.argb(255, 255, 152, 0)), drawnColours(CpuMonitor.getAllCoresLayout()!!))
    }

    @Test
    fun tapOnChartChoosesCoreMode() {
        // Tapping the all-cores chart opens a single-choice dialog whose checked row is the stored
        // core mode, 0 at start.
        CpuMonitor.getAllCoresLayout()!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(0, dialog.listView.checkedItemPosition)
        shadowOf(dialog).clickOnItem(1)
        // Running queued main-thread work lets any posted dismiss or visibility change take effect
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(View.GONE, CpuMonitor.getAllCoresLayout()!!.visibility)
        assertEquals(View.VISIBLE, CpuMonitor.getFirstRowPanel()!!.getContainer().visibility)
        // A Controller loaded fresh from preferences proves the chosen mode 1 was saved, not only
        // held in memory.
        assertEquals(1, Controller().also { it.load(app) }.getCoreMode())

        // Restarted, the per-core rows come back; outside CPU mode a tap opens nothing.
        activity = Robolectric.buildActivity(cpumemoryinfo::class.java).setup().get()
        assertEquals(View.VISIBLE, CpuMonitor.getSecondRowPanel()!!.getContainer().visibility)
        ShadowAlertDialog.reset()
        shadowOf(activity).clickMenuItem(10001)
        CpuMonitor.getFirstRowPanel()!!.getContainer().getChildAt(0).performClick()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun colourSeekBarsStoreUserDragsOnly() {
        shadowOf(activity).clickMenuItem(1)
        val bars = ArrayList<SeekBar>()
        fun collect(v: View) {
            if (v is SeekBar) bars.add(v)
            if (v is ViewGroup) for (n in 0 until v.childCount) collect(v.getChildAt(n))
        }
        collect(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view)
        assertEquals(8, bars.size)
        // Read as two alpha, red, green, blue groups, the second group matches the green the CPU
        // chart draws.
        assertEquals(listOf(128, 0, 0, 0, 255, 76, 175, 80), bars.map { it.progress })
        assertTrue(shadowOf(bars[7]).onSeekBarChangeListener is OctonarySeekListener)

        // A user drag on the CPU graph's red stores it, and the next refresh draws in it.
        shadowOf(bars[5]).onSeekBarChangeListener.onProgressChanged(bars[5], 200, true)
        // Bar 5, the second group's red, writes to index 85 of the colour array.
        assertEquals(200, cpumemoryinfo.settings.getColors()[85])
        // One second of main-looper time lets a refresh run and redraw with the stored red.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(listOf(Color.argb(255, 200, 175, 80)), drawnColours(CpuMonitor.getAllCoresLayout()!!))

        // Progress set from code is counted, not stored.
        val before = cpumemoryinfo.primaryChangeCount
        // SeekBar.setProgress reports fromUser false to its listener, so this only raises
        // primaryChangeCount.
        bars[0].progress = 10
        assertEquals(before + 1, cpumemoryinfo.primaryChangeCount)
        assertEquals(128, cpumemoryinfo.settings.getColors()[0])
        // Fresh Controllers read preferences: the code-set value at index 0 was not saved, the
        // drag at index 85 was.
        assertEquals(128, Controller().also { it.load(app) }.getColors()[0])
        assertEquals(200, Controller().also { it.load(app) }.getColors()[85])
    }

    @Test
    fun textsPerIndexAreStoredAndReadBack() {
        // Indexes 0, 19, 10000 and 10004 are kept, while 20 and 10005 just past them are not, as
        // the reads below show.
        for (index in listOf(0, 19, 10000, 10004)) CpuMonitor.setUrlForIndex(index, "text $index")
        CpuMonitor.setUrlForIndex(20, "lost")
        CpuMonitor.setUrlForIndex(10005, "lost")
        cpumemoryinfo.settings.load(app)
        for (index in listOf(0, 19, 10000, 10004)) assertEquals("text $index", CpuMonitor.getInfoText(index))
        assertEquals("", CpuMonitor.getInfoText(1))
        assertEquals("", CpuMonitor.getInfoText(20))
        assertEquals("", CpuMonitor.getInfoText(10005))
        assertFalse(app.getSharedPreferences("settings", 0).all.containsValue("lost"))
    }
}
