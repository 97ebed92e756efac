/*
 * Sends user-made progress changes of one SeekBar to cpumemoryinfo.instance.applyOctonaryProgress
 * and counts every progress callback in cpumemoryinfo.octonaryChangeCount.
 */
package com.zenvevik.cpumemoryinfo

import android.widget.SeekBar

/**
* OctonarySeekListener
 *
* @constructor Create empty Octonary seek listener
 */
class OctonarySeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            cpumemoryinfo.instance.applyOctonaryProgress(progress)
        }
        // Runs for programmatic changes too, so this count can exceed the number of apply calls.
        cpumemoryinfo.octonaryChangeCount = cpumemoryinfo.octonaryChangeCount + 1
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
