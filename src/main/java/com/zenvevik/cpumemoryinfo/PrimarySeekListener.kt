/*
 * Sends user-made progress changes of one SeekBar to cpumemoryinfo.instance.applyPrimaryProgress
 * and counts every progress callback in cpumemoryinfo.primaryChangeCount.
 */
package com.zenvevik.cpumemoryinfo

import android.widget.SeekBar

/**
 * PrimarySeekListener
 *
 * @constructor Create empty Primary seek listener
 */
class PrimarySeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress set from code arrives with fromUser false and is counted but not applied.
        if (fromUser) {
            cpumemoryinfo.instance.applyPrimaryProgress(progress)
        }
        cpumemoryinfo.primaryChangeCount = cpumemoryinfo.primaryChangeCount + 1
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
