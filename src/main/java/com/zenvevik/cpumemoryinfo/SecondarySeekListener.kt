/*
 * Sends user-made progress changes of one SeekBar to cpumemoryinfo.instance.applySecondaryProgress
 * and counts every progress callback in cpumemoryinfo.secondaryChangeCount.
 */
package com.zenvevik.cpumemoryinfo

import android.widget.SeekBar

/**
 * SecondarySeekListener
 *
 * @constructor Create empty Secondary seek listener
 */
class SecondarySeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            cpumemoryinfo.instance.applySecondaryProgress(progress)
        }
        // Runs for programmatic changes too, so this count can exceed the number of apply calls.
        cpumemoryinfo.secondaryChangeCount = cpumemoryinfo.secondaryChangeCount + 1
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
