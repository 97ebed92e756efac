/*
 * Keeps the app's settings in the SharedPreferences file "settings". load must run first, because
 * every accessor except getColors and getBackgroundColor goes through the lateinit prefs and
 * throws until it is set. Colors are the only cached values: load copies all 100 color keys into
 * an array, and setColor updates that array and the stored key together. Every other getter reads
 * the file again on each call. So an edit made to the file elsewhere shows up at once, except for
 * colors, which need another load.
 */
package com.zenvevik.cpumemoryinfo

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one settings store. `cpumemoryinfo.init` loads it from SharedPreferences, and every
 * setter writes its value straight through.
 */
class Controller {
    private lateinit var prefs: SharedPreferences

    /**
     * ARGB quadruples: 0..3 widget background, 84..87 CPU graph, 88..91 memory graph, 92..95
     * HDD/network graph, 96..99 graph background.
     */
    private val colors = IntArray(100)

    fun load(context: Context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // Each index n reads key "color"+n and falls back to DEFAULT_COLORS[n]; for example, index
        // 85 reads "color85" and yields 76 when that key was never stored.
        for (n in colors.indices) colors[n] = prefs.getInt("color$n", DEFAULT_COLORS[n])
    }

    private fun flag(key: String, default: Boolean) = prefs.getBoolean(key, default)
    private fun number(key: String) = prefs.getInt(key, 0)
    /**
     * An absent key yields the empty string, so callers of text get "" rather than null for unset
     * entries.
     */
    private fun text(key: String) = prefs.getString(key, "")!!
    /**
     * Each write is its own edit finished with apply, which updates the in-memory map at once and
     * writes to disk in the background.
     */
    private fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    private fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    private fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /** The lock service is switched on. */
    fun isLocked() = flag("locked", false)
    fun setLocked(b: Boolean) = put("locked", b)

    /**
     * Returns the live array, so a caller that writes into it changes what later getters see
     * without storing anything; getBackgroundColor instead returns a copy of indices 0..3.
     */
    fun getColors() = colors
    fun getBackgroundColor() = colors.copyOfRange(0, 4)
    /**
     * index must lie in 0..99, or the array write throws before anything is stored.
     */
    fun setColor(index: Int, value: Int) {
        colors[index] = value
        put("color$index", value)
    }

    fun getBackgroundPath() = text("backgroundPath")
    val styleA: Int get() = number("styleA")
    val styleB: Int get() = number("styleB")
    /**
     * The status bar views and the overlay default to true when never stored; every other flag
     * here defaults to false, and every number defaults to 0.
     */
    fun isStatusBarVisible() = flag("statusBarVisible", true)
    fun getAlignment() = number("alignment")
    fun getTextOne() = text("textOne")
    fun getTextTwo() = text("textTwo")
    val isFlagSet: Boolean get() = flag("flag", false)
    fun setFlag(b: Boolean) = put("flag", b)
    fun getCoreMode() = number("coreMode")
    fun setCoreMode(i: Int) = put("coreMode", i)
    fun setLongclkHide(i: Int) = put("longclkHide", i)
    fun isOverlayEnabled() = flag("overlay", true)
    fun isSensorEnabled() = flag("sensor", false)
    fun getOverlayMode() = number("overlayMode")
    fun getOverlayModeLast() = number("overlayModeLast")

    fun getUrl0() = text("url0")
    fun getUrl1() = text("url1")
    fun getUrl2() = text("url2")
    fun getUrl3() = text("url3")
    fun getUrl4() = text("url4")
    fun getUrl5() = text("url5")
    fun getUrl6() = text("url6")
    fun getUrl7() = text("url7")
    fun getUrl8() = text("url8")
    fun getUrl9() = text("url9")
    fun getUrl10() = text("url10")
    fun getUrl11() = text("url11")
    fun getUrl12() = text("url12")
    fun getUrl13() = text("url13")
    fun getUrl14() = text("url14")
    fun getUrl15() = text("url15")
    fun getUrl16() = text("url16")
    fun getUrl17() = text("url17")
    fun getUrl18() = text("url18")
    fun getUrl19() = text("url19")
    fun setUrl0(s: String) = put("url0", s)
    fun setUrl1(s: String) = put("url1", s)
    fun setUrl2(s: String) = put("url2", s)
    fun setUrl3(s: String) = put("url3", s)
    fun setUrl4(s: String) = put("url4", s)
    fun setUrl5(s: String) = put("url5", s)
    fun setUrl6(s: String) = put("url6", s)
    fun setUrl7(s: String) = put("url7", s)
    fun setUrl8(s: String) = put("url8", s)
    fun setUrl9(s: String) = put("url9", s)
    fun setUrl10(s: String) = put("url10", s)
    fun setUrl11(s: String) = put("url11", s)
    fun setUrl12(s: String) = put("url12", s)
    fun setUrl13(s: String) = put("url13", s)
    fun setUrl14(s: String) = put("url14", s)
    fun setUrl15(s: String) = put("url15", s)
    fun setUrl16(s: String) = put("url16", s)
    fun setUrl17(s: String) = put("url17", s)
    fun setUrl18(s: String) = put("url18", s)
    fun setUrl19(s: String) = put("url19", s)
    fun getModeUrl0() = text("modeUrl0")
    fun getModeUrl1() = text("modeUrl1")
    fun getModeUrl2() = text("modeUrl2")
    fun getModeUrl3() = text("modeUrl3")
    fun getModeUrl4() = text("modeUrl4")
    fun setModeUrl0(s: String) = put("modeUrl0", s)
    fun setModeUrl1(s: String) = put("modeUrl1", s)
    fun setModeUrl2(s: String) = put("modeUrl2", s)
    fun setModeUrl3(s: String) = put("modeUrl3", s)
    fun setModeUrl4(s: String) = put("modeUrl4", s)

    private companion object {
        /** Widget background dark and half clear; graphs opaque green, blue and orange on black. */
        val DEFAULT_COLORS = IntArray(100).also {
            // Indices 0..3 get A=128 and R=G=B=0; every index not written here or on the next line
            // stays 0.
            intArrayOf(128, 0, 0, 0).copyInto(it, 0)
            // The 16 values fill indices 84..99 as four ARGB quadruples in order: 84..87, 88..91,
            // 92..95 and 96..99.
            intArrayOf(255, 76, 175, 80, 255, 33, 150, 243, 255, 255, 152, 0, 255, 0, 0, 0).copyInto(it, 84)
        }
    }
}
