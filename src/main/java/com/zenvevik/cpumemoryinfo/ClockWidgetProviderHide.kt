/*
 * Drives a home-screen widget whose background shows one of two drawables, chosen by
 * OnLock_Service.overlayEnabled, and turns taps on it into broadcasts back to this provider. An
 * update broadcast goes through onReceive to onUpdate and then updateWidgets. updateWidgets
 * rebuilds a cached RemoteViews for each widget id only while the flag enabled is set, then sends
 * a fresh copy of every cached entry through updateWidget. All state lives in the companion
 * object, so every receiver instance in the process shares it. A tap on the layout drives
 * OnLock_Service and a tap on the button opens the cpumemoryinfo activity. Each update broadcast
 * also re-arms a daily alarm that sends another update, and that alarm is cancelled when the
 * widget is disabled.
 */
package com.zenvevik.cpumemoryinfo

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import java.util.Calendar

/**
 * The system may create a new receiver instance for each broadcast, so anything that must last
 * between broadcasts is kept in the companion object rather than in instance fields.
 */
class ClockWidgetProviderHide : AppWidgetProvider() {

    // holds a bitmap reference that clearBitmaps releases
    class BitmapHolder {
        var bitmap: Bitmap? = null
    }

    /**
     * Pairs the RemoteViews built for one widget with the id it is pushed to.
     */
    class WidgetEntry {
        var views: RemoteViews? = null
        var widgetId: Int = 0
    }

    companion object {
        /**
         * Acts as a rebuild flag. It starts true so the first update builds everything. Taps,
         * changes in the set of ids and failures set it again, and updateWidgets clears it just
         * before pushing.
         */
        private var enabled: Boolean = true
        /**
         * Set for the length of an updateWidgets call, so a call made while another is in progress
         * returns at once.
         */
        private var updating: Boolean = false

        /**
         * Ids seen at the last update. They are compared with the next id array to notice added or
         * removed widgets.
         */
        private var widgetIds: ArrayList<Int>? = null
        private var bitmaps: ArrayList<BitmapHolder>? = null
        /**
         * Built views, reused by every update until the next rebuild.
         */
        private var remoteViewsList: ArrayList<WidgetEntry>? = null

        /**
         * Receives the views of any id below -1, which get no click intents.
         */
        private var remoteViews: RemoteViews? = null
        private var alarmIntent: PendingIntent? = null

        /**
         * Returns the rebuild flag. updateWidgets uses it to decide whether to reset its lists and
         * rebuild the views.
         */
        fun isServiceEnabled(): Boolean {
            return enabled
        }

        private fun getDrawableId(ctx: Context, name: String): Int {
            // Resolves a drawable by name at run time. getIdentifier returns 0 when no resource of
            // that name exists in the package.
            return ctx.resources.getIdentifier(name, "drawable", "com.zenvevik.cpumemoryinfo")
        }

        /**
         * Each tap broadcast names its widget in the action, "okopenthedoor" followed by the id.
         * The request code is only the view id, so two widgets' intents stay distinct only because
         * their actions differ. bButton tells onReceive whether the button or the layout was
         * tapped.
         */
        private fun buildPendingIntent(context: Context, viewId: Int, widgetId: Int, appWidgetIds: IntArray, isButton: Boolean): PendingIntent {
            val intent = Intent(context, ClockWidgetProviderHide::class.java)
            intent.action = "okopenthedoor$widgetId"
            intent.putExtra("viewId", viewId)
            intent.putExtra("appWidgetIds", appWidgetIds)
            intent.putExtra("bButton", isButton)

            return PendingIntent.getBroadcast(context, viewId, intent, getPendingIntentFlags())
        }

        /**
         * FLAG_IMMUTABLE exists only from API 23 on. FLAG_UPDATE_CURRENT makes a repeated request
         * replace the extras of an existing matching PendingIntent.
         */
        private fun getPendingIntentFlags(): Int {
            return if (Build.VERSION.SDK_INT >= 23) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        }

        /**
         * Used for every push. It re-reads the overlay state each time, so a cached entry shows
         * the current check drawable even when no rebuild happened.
         */
        private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, entry: WidgetEntry) {
            try {
                // Entries are only created with non-null views. Any exception here, including a
                // missing drawable, is caught below.
                // The setters go to a copy, so the cached views don't collect actions call by call.
                val views = entry.views!!.clone()

                // clear any previously set color/resource first
                views.setInt(R.id.widgetlayoutbg, "setBackgroundColor", Color.argb(0, 0, 0, 0))
                views.setInt(R.id.widgetlayoutbg, "setBackgroundResource", android.R.color.transparent)
                views.setImageViewBitmap(R.id.widgetlayoutbg, null)

                // When the overlay is off, "checko" is used, and when it is on, "checkx".
                val resourceName = if (!OnLock_Service.overlayEnabled) "checko" else "checkx"
                views.setInt(R.id.widgetlayoutbg, "setBackgroundResource", getDrawableId(context, resourceName))

                appWidgetManager.updateAppWidget(entry.widgetId, views)
            } catch (_: Exception) {
                // mark the views for a rebuild on the next update
                enabled = true
            }
        }

        /**
         * Returns false for an id already present, so the list never holds duplicates.
         */
        private fun addWidgetId(widgetId: Int): Boolean {
            if (containsWidgetId(widgetId)) return false
            widgetIds!!.add(widgetId)
            return true
        }

        private fun containsWidgetId(widgetId: Int): Boolean {
            for (existing in widgetIds!!) {
                if (existing == widgetId) return true
            }
            return false
        }

        /**
         * Removes by value, not by index, and returns right after the first match. The loop
         * therefore never continues over a list it has just changed.
         */
        private fun removeWidgetId(widgetId: Int): Boolean {
            for (i in widgetIds!!.indices) {
                if (widgetIds!![i] == widgetId) {
                    widgetIds!!.remove(widgetIds!![i])
                    return true
                }
            }
            return false
        }

        // Returns true if at least one widget was removed.
        private fun removeStaleWidgets(currentIds: IntArray): Boolean {
            // Stale ids are collected first and removed afterwards, so widgetIds is not modified
            // while it is being iterated.
            val staleIds = ArrayList<Int>()
            for (i in widgetIds!!.indices) {
                var found = false
                for (currentId in currentIds) {
                    if (widgetIds!![i] == currentId) {
                        found = true
                        break
                    }
                }
                if (!found) staleIds.add(widgetIds!![i])
            }

            var removed = false
            for (staleId in staleIds) {
                if (removeWidgetId(staleId)) removed = true
            }

            return removed
        }

        /**
         * Drops each holder's reference before emptying the list.
         */
        private fun clearBitmaps() {
            for (i in bitmaps!!.indices) {
                bitmaps!![i].bitmap = null
            }

            bitmaps!!.clear()
        }

        private fun toIntArray(values: List<Int>): IntArray {
            return IntArray(values.size) { i -> values[i] }
        }

     fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
            if (updating) return
            updating = true

            // While the flag is set, both lists start empty, so every current id is re-added below
            // and the flag stays set.
            if (widgetIds == null || isServiceEnabled()) widgetIds = ArrayList()
            if (bitmaps == null || isServiceEnabled()) bitmaps = ArrayList()
            // This list is kept across calls. It is emptied only when a rebuild starts.
            if (remoteViewsList == null) remoteViewsList = ArrayList()

            val allIds = ArrayList<Int>()
            for (id in appWidgetIds) allIds.add(id)

            val currentIds = toIntArray(allIds)
            // For example, cached [5, 7] and incoming [7, 9]: 5 is removed as stale and 9 is
            // added. Either change sets the flag, and the views are rebuilt.
            if (removeStaleWidgets(currentIds)) enabled = true
            for (widgetId in currentIds) {
                if (addWidgetId(widgetId)) enabled = true
            }

            // Without the flag, the cached views are pushed unchanged apart from the check
            // drawable. A change to the colour settings therefore appears only after something
            // sets the flag.
            if (isServiceEnabled()) {
            try {
                clearBitmaps()

                if (!cpumemoryinfo.isInitialized) {
                    cpumemoryinfo.init(context)
                }

                remoteViewsList!!.clear()

                for (widgetId in currentIds) {
                    val views = RemoteViews("com.zenvevik.cpumemoryinfo", R.layout.hellowidget_layout1)

                    views.setInt(R.id.widgetlayoutbg, "setBackgroundColor", Color.argb(0, 0, 0, 0))
                    views.setInt(R.id.widgetlayoutbg, "setBackgroundResource", android.R.color.transparent)
                    views.setImageViewBitmap(R.id.widgetlayoutbg, null)

                    if (!OnLock_Service.overlayEnabled) {
                        views.setInt(R.id.widgetlayoutbg, "setBackgroundResource", getDrawableId(context, "checko"))
                    } else {
                        views.setInt(R.id.widgetlayoutbg, "setBackgroundResource", getDrawableId(context, "checkx"))
                    }

                // getColors() supplies alpha, red, green and blue in that order, matching
                // Color.argb.
                views.setInt(R.id.widgetlayout, "setBackgroundColor", Color.argb(cpumemoryinfo.getSettings().getColors()[0], cpumemoryinfo.getSettings().getColors()[1], cpumemoryinfo.getSettings().getColors()[2], cpumemoryinfo.getSettings().getColors()[3]))
                // A light background (red+green+blue above 480, e.g. 200+200+100=500) or a fully
                // transparent one selects imgbtn_states. Otherwise imgbtn_states1 is used, e.g.
                // for 160+160+160=480.
                if ((cpumemoryinfo.getSettings().getColors()[1] + cpumemoryinfo.getSettings().getColors()[2] + cpumemoryinfo.getSettings().getColors()[3] > 480) || (cpumemoryinfo.getSettings().getColors()[0] == 0)) {
                    views.setInt(R.id.mybutton, "setBackgroundResource", R.drawable.imgbtn_states)
                } else {
                    views.setInt(R.id.mybutton, "setBackgroundResource", R.drawable.imgbtn_states1)
                }
                    // Ids of -1 and above get tap intents for both the layout and the button, and
                    // each intent carries the full id array.
                    if (widgetId >= -1) {
                    views.setOnClickPendingIntent(R.id.widgetlayout, buildPendingIntent(context, R.id.widgetlayout, widgetId, currentIds, false))
                    views.setOnClickPendingIntent(R.id.mybutton, buildPendingIntent(context, R.id.mybutton, widgetId, currentIds, true))
                    } else {
                    remoteViews = views
                    }

                    val entry = WidgetEntry().apply {
                        this.views = views
                        this.widgetId = widgetId
                    }
                    remoteViewsList!!.add(entry)
                }
            } catch (_: Exception) {
                // mark for a rebuild and release the update lock
                enabled = true
                updating = false
                return
            }
            }

            // Clearing enabled lets the next call keep the id and bitmap lists and rebuild only
            // when the set of ids changes. It is cleared before the push, so a failed push keeps
            // its request for a rebuild.
            enabled = false
            // Every cached entry is pushed, whether or not a rebuild just happened.
            for (i in remoteViewsList!!.indices) {
                updateWidget(context, appWidgetManager, remoteViewsList!![i])
            }

            updating = false
        }

        /**
         * A call with isatservice false does nothing while OnLock_Service.isRefreshPending is set.
         * Any failure to start the foreground service is ignored.
         */
        fun startLockService(context: Context, isatservice: Boolean) {
            if (!isatservice && OnLock_Service.isRefreshPending) return
            try {
                val intent = Intent(context, OnLock_Service::class.java)
                intent.putExtra("isend", false)
                ContextCompat.startForegroundService(context, intent)
            } catch (_: Exception) {
            }
        }

        private fun scheduleDailyUpdate(context: Context) {
            val intent = Intent(context, ClockWidgetProviderHide::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // The provider's current ids go into the extras, because the update broadcast is
            // dispatched to onUpdate with the ids it carries.
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, ClockWidgetProviderHide::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)

            val calNow = Calendar.getInstance()
            val calSet = Calendar.getInstance()
            calSet.set(Calendar.YEAR, calNow.get(Calendar.YEAR))
            calSet.set(Calendar.MONTH, calNow.get(Calendar.MONTH))
            calSet.set(Calendar.DAY_OF_MONTH, calNow.get(Calendar.DAY_OF_MONTH))
            // For example, at 14:30:05 secOfDay is 52205, so the target moves to tomorrow at
            // 00:00:01. Only at exactly 00:00:00 does the alarm stay on today.
            val secOfDay = calNow.get(Calendar.HOUR_OF_DAY) * 3600 + calNow.get(Calendar.MINUTE) * 60 + calNow.get(Calendar.SECOND)
            if (secOfDay >= 1) {
                calSet.add(Calendar.DAY_OF_MONTH, +1)
            }
            calSet.set(Calendar.HOUR_OF_DAY, 0)
            calSet.set(Calendar.MINUTE, 0)
            calSet.set(Calendar.SECOND, 1)

            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, getPendingIntentFlags())
            // RTC_WAKEUP follows wall-clock time and can wake the device, and the alarm repeats
            // every day from the first trigger.
            am.setRepeating(AlarmManager.RTC_WAKEUP, calSet.timeInMillis, AlarmManager.INTERVAL_DAY, alarmIntent!!)
        }
    }

    private fun cancelAlarm(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The reference is kept only in memory. After a restart of the process, the same intent is
        // looked up again, so the alarm is still cancelled.
        if (alarmIntent == null) alarmIntent = PendingIntent.getBroadcast(context, 0, Intent(context, ClockWidgetProviderHide::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE), getPendingIntentFlags() or PendingIntent.FLAG_NO_CREATE)
        // Cancels both the PendingIntent itself and any alarm registered with it.
        if (alarmIntent != null) {
            alarmIntent!!.cancel()
            am.cancel(alarmIntent!!)
        }
    }

    /**
     * Runs the base handling and then refreshes every widget id it was given.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Deletions need no work here. A deleted id drops out when the next update's id array no
     * longer holds it.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        return
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        try {
            // The base class turns standard widget broadcasts into calls such as onUpdate. Its
            // exceptions are swallowed so the handling below still runs.
            super.onReceive(context, intent)
        } catch (_: Exception) {

        }

        val action = intent.action
        // Every update broadcast, including the one the alarm sends, re-arms the alarm. Setting an
        // alarm with an equal PendingIntent replaces the earlier one, so only one daily alarm
        // stays scheduled.
        if (action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            scheduleDailyUpdate(context)
        } else if (action == AppWidgetManager.ACTION_APPWIDGET_DISABLED) {
            // Sent when the last widget of this provider is removed.
            cancelAlarm(context)
        } else if (action!!.contains("okopenthedoor")) {
            val data = intent.extras!!
            val isOpenApp = data.getBoolean("bButton")
           // A tap marks the views for a rebuild on the next update.
           enabled = true
            if (!isOpenApp) {
                if (!cpumemoryinfo.isInitialized) {
                    cpumemoryinfo.init(context)
                }

                val isFlagSet = cpumemoryinfo.getSettings().isFlagSet
                // The first tap while the flag is unset and the overlay is shown records the
                // flag and starts the lock service before restarting it. Later taps only restart
                // it.
                if (!isFlagSet && OnLock_Service.overlayEnabled) {
                    cpumemoryinfo.getSettings().setFlag(true)
                    startLockService(context, true)
                    OnLock_Service.requestRefresh(true, true)
                    OnLock_Service.refreshDisplay()
                    OnLock_Service.setPageIndex(OnLock_Service.cpuCounter + 1)
                    OnLock_Service.restartService(context, !OnLock_Service.overlayEnabled)
                } else {
                    OnLock_Service.restartService(context, !OnLock_Service.overlayEnabled)
                }
                // Counts each layout tap, whichever branch above ran.
                cpumemoryinfo.setLaunchCount(cpumemoryinfo.getLaunchCount() + 1)
            } else {
                val intent2 = Intent()
                intent2.setClass(context, cpumemoryinfo::class.java)
                // NEW_TASK lets the activity start from a receiver context. CLEAR_TOP with
                // SINGLE_TOP reuses an existing instance of the activity instead of stacking a new
                // one.
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent2)
            }
        }
    }
}
