/*
 * Sends user-made progress changes of one SeekBar to cpumemoryinfo.instance.applyQuinaryProgress
 * and counts every progress callback in cpumemoryinfo.quinaryChangeCount.
 */
package com.zenvevik.cpumemoryinfo

import android.widget.SeekBar

/**
 * QuinarySeekListener
 *
 * @constructor Create empty Quinary seek listener
 */
class QuinarySeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress set from code arrives with fromUser false and is counted but not applied.
        if (fromUser) {
            cpumemoryinfo.instance.applyQuinaryProgress(progress)
        }
        cpumemoryinfo.quinaryChangeCount = cpumemoryinfo.quinaryChangeCount + 1
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
