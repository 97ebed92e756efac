/*
 * Sends user-made progress changes of one SeekBar to
 * cpumemoryinfo.instance.applyQuaternaryProgress and counts every progress callback in
 * cpumemoryinfo.quaternaryChangeCount.
 */
package com.zenvevik.cpumemoryinfo

import android.widget.SeekBar

/**
 * QuaternarySeekListener
 *
 * @constructor Create empty Quaternary seek listener
 */
class QuaternarySeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            cpumemoryinfo.instance.applyQuaternaryProgress(progress)
        }
        // Runs for programmatic changes too, so this count can exceed the number of apply calls.
        cpumemoryinfo.quaternaryChangeCount = cpumemoryinfo.quaternaryChangeCount + 1
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
