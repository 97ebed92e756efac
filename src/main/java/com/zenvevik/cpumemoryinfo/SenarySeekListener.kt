/*
 * Sends user-made progress changes of one SeekBar to cpumemoryinfo.instance.applySenaryProgress
 * and counts every progress callback in cpumemoryinfo.senaryChangeCount.
 */
package com.zenvevik.cpumemoryinfo

import android.widget.SeekBar

/**
 * SenarySeekListener
 *
 * @constructor Create empty Senary seek listener
 */
class SenarySeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress set from code arrives with fromUser false and is counted but not applied.
        if (fromUser) {
            cpumemoryinfo.instance.applySenaryProgress(progress)
        }
        cpumemoryinfo.senaryChangeCount = cpumemoryinfo.senaryChangeCount + 1
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
