/*
 * Sends user-made progress changes of one SeekBar to cpumemoryinfo.instance.applyTertiaryProgress
 * and counts every progress callback in cpumemoryinfo.tertiaryChangeCount.
 */
package com.zenvevik.cpumemoryinfo

import android.widget.SeekBar

/**
 * TertiarySeekListener
 *
 * @constructor Create empty Tertiary seek listener
 */
class TertiarySeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            cpumemoryinfo.instance.applyTertiaryProgress(progress)
        }
        cpumemoryinfo.tertiaryChangeCount = cpumemoryinfo.tertiaryChangeCount + 1
    }

    /**
     * Touch start and stop need no handling, since each progress step already arrives through
     * onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
