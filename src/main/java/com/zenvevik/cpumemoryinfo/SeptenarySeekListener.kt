/*
 * Sends user-made progress changes of one SeekBar to cpumemoryinfo.instance.applySeptenaryProgress
 * and counts every progress callback in cpumemoryinfo.septenaryChangeCount.
 */
package com.zenvevik.cpumemoryinfo

import android.widget.SeekBar

/**
 * SeptenarySeekListener
 *
 * @constructor Create empty Septenary seek listener
 */
class SeptenarySeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            cpumemoryinfo.instance.applySeptenaryProgress(progress)
        }
        // Runs for programmatic changes too, so this count can exceed the number of apply calls.
        cpumemoryinfo.septenaryChangeCount = cpumemoryinfo.septenaryChangeCount + 1
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
