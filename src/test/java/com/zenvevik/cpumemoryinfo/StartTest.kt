/*
 * Starts the launcher activity, lets three refresh cycles pass and checks that the info panel
 * lists CPU 0 to CPU 7 in two lines of four and that the all-cores chart sits in the activity's
 * window.
 */
package com.zenvevik.cpumemoryinfo

import android.view.View
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** Starts the launcher activity, lets it refresh a few times and prints what its screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsCpuScreen() {
        val activity = Robolectric.buildActivity(cpumemoryinfo::class.java).setup().get()
        repeat(3) {
            // Both wall time and looper time advance a second, so code that measures either sees a
            // full interval between refreshes.
            Thread.sleep(1001)
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        }
        val info = CpuMonitor.getInfoPanel()!!.getInfoTextView().text.toString()
        val allCores = CpuMonitor.getAllCoresLayout()!!
        println("info panel: $info")
        println("all-cores chart: " + (if (allCores.visibility == View.VISIBLE) "visible" else "hidden") +
                ", per-core rows: " + (if (CpuMonitor.getFirstRowPanel()!!.getContainer().visibility == View.VISIBLE) "visible" else "hidden"))
        // \n\r separates the two lines of four cores, and (?s) lets .* cross line breaks.
        assertTrue(info, info.matches(Regex("(?s)CPU 0 .*CPU 3 .*\n\rCPU 4 .*CPU 7 .*")))
        assertSame(activity.window.decorView, allCores.rootView)
    }
}
