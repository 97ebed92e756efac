/*
 * Draws the home screen widgets and a status bar view from one cached set of RemoteViews, and
 * turns widget taps into lock toggles or activity launches. onUpdate feeds updateAllWidgets, which
 * rebuilds the cached views only when forceRedraw is set or the set of widget ids changes, then
 * pushes every cached entry through updateCachedWidget to refresh its background. onReceive also
 * keeps a daily repeating alarm that re-sends ACTION_APPWIDGET_UPDATE to this provider, and
 * cancels it when the last widget is removed. The provider's state lives in the companion object,
 * so all provider instances in the process share it and it is lost when the process dies;
 * forceRedraw is read and cleared by both updateAllWidgets and prepareLockState.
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
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import java.io.File
import java.util.Calendar

class ClockWidgetProvider : AppWidgetProvider() {

	override fun onUpdate(
		context: Context,
		appWidgetManager: AppWidgetManager,
		appWidgetIds: IntArray,
	) {
		super.onUpdate(context, appWidgetManager, appWidgetIds)
		updateAllWidgets(context, appWidgetManager, appWidgetIds)
	}

	override fun onDeleted(context: Context, appWidgetIds: IntArray) {}

	override fun onReceive(context: Context, intent: Intent?) {
		// super.onReceive first dispatches the standard widget actions; for
		// ACTION_APPWIDGET_UPDATE it calls onUpdate with the ids in the extras, so an update
		// broadcast both redraws and reschedules the alarm.
		super.onReceive(context, intent)
		val action: String? = intent!!.action
		if (action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
			scheduleAlarm(context)
		} else if (action == AppWidgetManager.ACTION_APPWIDGET_DISABLED) {
			cancelAlarm(context)
		} else if (action!!.contains("okopenthedoor")) {
			val extras: Bundle = intent.extras!!
			val bButton = extras.getBoolean("bButton")
			// Any tap marks the cache stale, so the next updateAllWidgets rebuilds every view,
			// even when the tap only opens the activity.
			forceRedraw = true
			if (bButton) {
				val cpuMemory = Intent()
				cpuMemory.setClass(context, cpumemoryinfo::class.java)
				cpuMemory.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
				context.startActivity(cpuMemory)
				return
			}
			// Without the overlay permission on API 23 and up, the tap only opens the activity and
			// leaves the lock state unchanged.
			if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
				val permission = Intent()
				permission.setClass(context, cpumemoryinfo::class.java)
				permission.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
				context.startActivity(permission)
				return
			}
			val appState = cpumemoryinfo
			if (!appState.isServiceRunning) {
				appState.startService(context)
			}
			// Toggles the stored lock flag. It then starts the lock service when the state is now
			// locked, and sends it a stop request when the state is now unlocked.
			appState.settings.setLocked(!appState.settings.isLocked())
			if (appState.settings.isLocked() == false) {
				stopLockService(context)
			} else {
				startLockService(context, true)
			}
			val lockService = OnLock_Service
			lockService.requestRefresh(true, true)
			lockService.refreshDisplay()
			// Redraws each widget on its own through updateWidget, which builds fresh views
			// instead of reusing remoteViewsList, so the new lock drawable shows at once.
			val widgetIds = AppWidgetManager.getInstance(context)
				.getAppWidgetIds(ComponentName(context, ClockWidgetProvider::class.java))
			for (appWidgetId in widgetIds) {
				updateWidget(
					context,
					AppWidgetManager.getInstance(context),
					appWidgetId,
					widgetIds,
				)
			}
			appState.counter = appState.counter + 1
		}

	}

	private fun cancelAlarm(context: Context) {
		val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
		// alarmIntent is only set by scheduleAlarm in this process. If the process has been
		// restarted since then, the same intent is looked up again, so the alarm is still cancelled.
		if (alarmIntent == null) alarmIntent = PendingIntent.getBroadcast(context, 0, Intent(context, ClockWidgetProvider::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE), getPendingIntentFlags() or PendingIntent.FLAG_NO_CREATE)
		// FLAG_NO_CREATE makes the lookup return null when no matching alarm intent exists, and
		// then there is nothing to cancel.
		if (alarmIntent != null) {
			alarmIntent!!.cancel()
			alarmManager.cancel(alarmIntent!!)
		}
	}

	/**
	 * Pairs cached RemoteViews with the id they are pushed to; id -2 marks the status bar views.
	 */
	class WidgetEntry {
		var views: RemoteViews? = null
		var widgetId: Int = 0
	}

	class BitmapHolder {
		var bitmap: Bitmap? = null
	}

	companion object companion {
		/**
		 * Re-entry guard for updateAllWidgets: a call made while it is set returns without doing
		 * anything.
		 */
		private var updateRunning: Boolean = false
		/**
		 * Views built by the last rebuild, one entry per id of that call including -2. They are
		 * reused until a rebuild is forced.
		 */
		private var remoteViewsList: ArrayList<WidgetEntry>? = null
		/**
		 * Ids seen by the last updateAllWidgets call, used only to detect added or removed
		 * widgets.
		 */
		private var widgetIdList: ArrayList<Int>? = null
		private var bitmapHolders: ArrayList<BitmapHolder>? = null
		private var alarmIntent: PendingIntent? = null
		/**
		 * When true, the next updateAllWidgets discards the cached views and rebuilds them. Taps
		 * and every caught exception here set it; a rebuild or prepareLockState clears it.
		 */
		var forceRedraw: Boolean = true
		var autoUpdate: Boolean = true
		var resetPending: Boolean = false
		var skipUpdate: Boolean = false
		var lockEnabled: Boolean = false
		/**
		 * Holds the status bar views from the last rebuild.
		 */
		var cachedViews: RemoteViews? = null

		// Schedules a daily update at 00:00:01 of the next day
		private fun scheduleAlarm(context: Context) {
			val intent = Intent(context, ClockWidgetProvider::class.java)
			intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
			val widgetManager = AppWidgetManager.getInstance(context)
			val allWidgetIds = widgetManager.getAppWidgetIds(
				ComponentName(
					context, ClockWidgetProvider::class.java
				)
			)
			// Carrying the current ids lets super.onReceive call onUpdate when the alarm fires.
			// FLAG_UPDATE_CURRENT replaces them in the existing PendingIntent on each reschedule.
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds)
			val calendar = Calendar.getInstance(
			)
			val year = calendar[Calendar.YEAR]
			val month = calendar[Calendar.MONTH]
			var day = calendar[Calendar.DAY_OF_MONTH]
			val h = calendar[Calendar.HOUR_OF_DAY]
			val m = calendar[Calendar.MINUTE]
			val s = calendar[Calendar.SECOND]
			// At 10:15:30 this is 36930, so the day is advanced. Only at exactly 00:00:00 does it
			// stay 0, and then the alarm lands on today at 00:00:01.
			val secBegin = h * 60 * 60 + m * 60 + s
			if (secBegin >= 1) {
				day++
			}
			// Calendar is lenient by default, so day 32 of January rolls over to 1 February.
			// Milliseconds keep their current value.
			calendar[year, month, day, 0, 0] = 1
			val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
			alarmIntent =
				PendingIntent.getBroadcast(context, 0, intent, getPendingIntentFlags())
			// Repeats every 24 hours from that first time and wakes the device. The PendingIntent
			// is kept in alarmIntent so that cancelAlarm can cancel it.
			alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				calendar.timeInMillis,
				AlarmManager.INTERVAL_DAY,
				(alarmIntent)!!
			)
		}

		/**
		 * Requires bitmapHolders to be non-null, which updateAllWidgets ensures before calling it.
		 */
		private fun clearBitmapHolders() {
			for (i in bitmapHolders!!.indices) bitmapHolders!![i].bitmap = null
			bitmapHolders!!.clear()
		}

		/**
		 * Builds and pushes fresh views for one widget without touching remoteViewsList. A failure
		 * only sets forceRedraw for the next full update.
		 */
		private fun updateWidget(
			context: Context,
			manager: AppWidgetManager,
			appWidgetId: Int,
			appWidgetIds: IntArray,
		) {
			try {
				val widget: RemoteViews = RemoteViews(
					context.packageName,
					R.layout.hellowidget_layout1
				)
				// All three ways the background layer can be set are reset first. Actions apply in
				// order, so only the choice made below takes effect.
				widget.setInt(
					R.id.widgetlayoutbg, "setBackgroundColor", Color.argb(0, 0, 0, 0)
				)
				widget.setInt(
					R.id.widgetlayoutbg, "setBackgroundResource", android.R.color.transparent
				)
				widget.setImageViewBitmap(R.id.widgetlayoutbg, null)
				val appState = cpumemoryinfo
				// An empty path means no custom image, so the layer shows the locked or unlocked
				// drawable. Otherwise okbg1.png from internal storage is drawn; if that file is
				// missing, the layer stays transparent.
				if (appState.settings.getBackgroundPath() == "") {
					widget.setInt(
						R.id.widgetlayoutbg, "setBackgroundResource",
						if (appState.settings.isLocked()) (getDrawableId(
							context, "clockchecko"
						))
						else (getDrawableId(context, "clockcheckx"))
					)
				} else {
					val f = File(context.filesDir.toString(), "okbg1.png")
					if (f.exists()) {
						widget.setImageViewBitmap(
							R.id.widgetlayoutbg,
							BitmapFactory.decodeFile(f.absolutePath)
						)
					}
				}
				// The color array is read as alpha, red, green, blue.
				val color: IntArray = appState.settings.getBackgroundColor()
				widget.setInt(
					R.id.widgetlayout, "setBackgroundColor",
					Color.argb(color[0], color[1], color[2], color[3])
				)
				// Picks imgbtn_states when the summed RGB exceeds 576. For example, white (765)
				// gets imgbtn_states and grey 128,128,128 (384) gets imgbtn_states1.
				// updateAllWidgets uses 480 and also treats alpha 0 as light.
				if (color[1] + color[2] + color[3] > 576) {
					widget.setInt(
						R.id.mybutton,
						"setBackgroundResource",
						R.drawable.imgbtn_states
					)
				} else {
					widget.setInt(
						R.id.mybutton,
						"setBackgroundResource",
						R.drawable.imgbtn_states1
					)
				}
				// Taps on the whole layout send bButton false, which toggles the lock. Taps on
				// mybutton send true, which opens the activity.
				val OkOpenClickIntent =
					createButtonIntent(context, R.id.widgetlayout, appWidgetId, appWidgetIds, false)
				widget.setOnClickPendingIntent(R.id.widgetlayout, OkOpenClickIntent)
				val OkBtButtonIntent =
					createButtonIntent(context, R.id.mybutton, appWidgetId, appWidgetIds, true)
				widget.setOnClickPendingIntent(R.id.mybutton, OkBtButtonIntent)
				manager.updateAppWidget(appWidgetId, widget)
			} catch (e: Exception) {
				e.printStackTrace()
				ClockWidgetProvider.forceRedraw = true
			}
		}

		/**
		 * Reapplies the background to a copy of a cached RemoteViews and pushes it. The setters go
		 * to the copy, so the cached views don't collect an action list and bitmaps call by call.
		 * The status bar views (-2) get no setters and are pushed as they are.
		 */
		private fun updateCachedWidget(context: Context, manager: AppWidgetManager, cached: WidgetEntry) {
			try {
				val entry = WidgetEntry().also { it.views = if (cached.widgetId == -2) cached.views else cached.views!!.clone(); it.widgetId = cached.widgetId }
				var appWidgetId: Int
				var views: RemoteViews?
				if (entry.widgetId == -2) {
					appWidgetId = entry.widgetId
					views = entry.views
				} else {
					views = entry.views
					views!!.setInt(
						R.id.widgetlayoutbg, "setBackgroundColor", Color.argb(0, 0, 0, 0)
					)
					views = entry.views
					views!!.setInt(
						R.id.widgetlayoutbg, "setBackgroundResource", android.R.color.transparent
					)
					views = entry.views
					views!!.setImageViewBitmap(R.id.widgetlayoutbg, null)
					val appState = cpumemoryinfo
					// Repeats the background choice of updateWidget on the copy, so lock and image
					// changes reach widgets without a full rebuild. The click intents and the
					// color set at build time come along unchanged in the clone.
					if (appState.settings.getBackgroundPath() == "") {
						if (appState.settings.isLocked()) {
							views = entry.views
							views!!.setInt(
								R.id.widgetlayoutbg,
								"setBackgroundResource",
								getDrawableId(context, "clockchecko")
							)
						} else {
							views = entry.views
							views!!.setInt(
								R.id.widgetlayoutbg,
								"setBackgroundResource",
								getDrawableId(context, "clockcheckx")
							)
						}
					} else {
						val f = File(context.filesDir.toString(), "okbg1.png")
						if (f.exists()) {
							val bitmap = BitmapFactory.decodeFile(f.absolutePath)
							views = entry.views
							views!!.setImageViewBitmap(R.id.widgetlayoutbg, bitmap)
						}
					}
					appWidgetId = entry.widgetId
					views = entry.views!!
				}
				// The status bar entry is pushed under id -2 with its views exactly as built.
				manager.updateAppWidget(appWidgetId, views)
			} catch (e: Exception) {
				e.printStackTrace()
				ClockWidgetProvider.forceRedraw = true
			}
		}

		/**
		 * Rebuilds the cached views only when needed, then pushes all of them. Example: with
		 * stored ids [5, -2], a call with [5, 7] gives ids [5, 7, -2]. Nothing is removed and 7 is
		 * new, so forceRedraw is set and all three entries are rebuilt.
		 */
		fun updateAllWidgets(
			context: Context,
			manager: AppWidgetManager,
			appWidgetIds: IntArray,
		) {
			if (updateRunning) return
			updateRunning = true
			// A forced redraw empties the stored ids, so every id below counts as new.
			if (widgetIdList == null || forceRedraw) {
				widgetIdList = ArrayList()
			}
			if (bitmapHolders == null || forceRedraw) {
				bitmapHolders = ArrayList()
			}
			if (remoteViewsList == null) {
				remoteViewsList = ArrayList()
			}
			val localIdList = ArrayList<Int>()
			for (appWidgetId in appWidgetIds) {
				localIdList.add(appWidgetId)
			}
			// -2 stands for the status bar views
			localIdList.add(-2)

			// The ids of this call replace the stored set. A stored id that is absent now is
			// removed and forces a rebuild, so a call with only some widgets leaves the rest out
			// of remoteViewsList.
			val ids: IntArray = toIntArray(localIdList)
			if (removeMissingWidgets(ids)) forceRedraw = true
			for (appWidgetId in ids) {
				if (addWidgetId(appWidgetId)) forceRedraw = true
			}
			if (forceRedraw) {
				try {
					clearBitmapHolders()
					val appState = cpumemoryinfo
					if (!appState.isServiceRunning) {
						appState.startService(context)
					}
					val localRemoteViewsList = remoteViewsList
					localRemoteViewsList!!.clear()
					// styleA or styleB is chosen depending on OnLock_Service.hasCpuCount(). Values
					// 0 to 7 pick a status bar layout, and any other value falls back to the style
					// 3 layout.
					val style: Int = if (OnLock_Service.hasCpuCount()) {
						appState.settings.styleA
					} else {
						appState.settings.styleB
					}
					for (appWidgetId in ids) {
						val widget: RemoteViews
						if (appWidgetId == -2) {
							widget = when (style) {
								0 -> RemoteViews(
									context.packageName,
									R.layout.hellowidget_layout_statusbar
								)
								1 -> RemoteViews(
									context.packageName,
									R.layout.hellowidget_layout_statusbar1
								)
								2 -> RemoteViews(
									context.packageName,
									R.layout.hellowidget_layout_statusbar2
								)
								3 -> RemoteViews(
									context.packageName,
									R.layout.hellowidget_layout_statusbar3
								)
								4 -> RemoteViews(
									context.packageName,
									R.layout.hellowidget_layout_statusbar4
								)
								5 -> RemoteViews(
									context.packageName,
									R.layout.hellowidget_layout_statusbar5
								)
								6 -> RemoteViews(
									context.packageName,
									R.layout.hellowidget_layout_statusbar6
								)
								7 -> RemoteViews(
									context.packageName,
									R.layout.hellowidget_layout_statusbar7
								)
								else -> {
									RemoteViews(
										context.packageName,
										R.layout.hellowidget_layout_statusbar3
									)
								}
							}
							if (cpumemoryinfo.settings.isStatusBarVisible()) {
								widget.setViewVisibility(R.id.statusbarhideframe, View.VISIBLE)
							} else {
								widget.setViewVisibility(R.id.statusbarhideframe, View.GONE)
							}
						} else {
							widget = RemoteViews(
								context.packageName,
								R.layout.hellowidget_layout1
							)
						}
						widget.setInt(
							R.id.widgetlayoutbg, "setBackgroundColor", Color.argb(0, 0, 0, 0)
						)
						widget.setInt(
							R.id.widgetlayoutbg,
							"setBackgroundResource",
							android.R.color.transparent
						)
						widget.setImageViewBitmap(R.id.widgetlayoutbg, null)
						if (appState.settings.getBackgroundPath() == "") {
							if (appWidgetId == -2) {
								widget.setInt(
									R.id.statusbarbt1,
									"setBackgroundResource",
									getDrawableId(context, "statusblank")
								)
								// This second setBackgroundResource on statusbarbt1 is applied
								// after the first, so the transparent drawable is what shows.
								widget.setInt(
									R.id.statusbarbt1,
									"setBackgroundResource",
									getDrawableId(context, "transparent")
								)
								// Status bar text: CPU info and temperature on the first line,
								// then RAM and storage on their own lines.
								widget.setTextViewText(
									R.id.statusbartext1,
									OnLock_Service.cpuInfo.toString() + " " + OnLock_Service.buildTemperatureText() +
											"\n" + OnLock_Service.ramInfo +
											"\n" + OnLock_Service.storageInfo
								)
								// The hide image shows checkx while the overlay is enabled and
								// checko otherwise.
								widget.setInt(
									R.id.statusbarhideimage,
									"setBackgroundResource",
									if (OnLock_Service.overlayEnabled) (getDrawableId(
										context,
										"checkx"
									)) else (getDrawableId(context, "checko"))
								)
							} else {
								// Resolved by name; the "mipmap/" prefix in the name takes
								// precedence over the drawable type passed by getDrawableId.
								widget.setInt(
									R.id.statusbarbt1,
									"setBackgroundResource",
									getDrawableId(context, "mipmap/ic_launcher")
								)
							}
						} else {
							if (appWidgetId == -2) {
								widget.setInt(
									R.id.statusbarbt1,
									"setBackgroundResource",
									getDrawableId(context, "statusblank")
								)
								widget.setInt(
									R.id.statusbarhideimage,
									"setBackgroundResource",
									if (OnLock_Service.overlayEnabled) (getDrawableId(
										context,
										"checkx"
									)) else (getDrawableId(context, "checko"))
								)
							} else {
								val f = File(context.filesDir.toString(), "okbg1.png")
								if (f.exists()) {
									widget.setImageViewBitmap(
										R.id.statusbarbt1,
										BitmapFactory.decodeFile(f.absolutePath)
									)
								}
							}
						}
						val color: IntArray = appState.settings.getBackgroundColor()
						widget.setInt(
							R.id.widgetlayout, "setBackgroundColor",
							Color.argb(color[0], color[1], color[2], color[3])
						)
						// Examples: [0, 10, 10, 10] is fully transparent and gets imgbtn_states.
						// [255, 200, 200, 100] sums to 500 and also gets imgbtn_states. [255, 50,
						// 50, 50] gets imgbtn_states1.
						if (color[1] + color[2] + color[3] > 480 || color[0] == 0) {
							widget.setInt(
								R.id.mybutton,
								"setBackgroundResource",
								R.drawable.imgbtn_states
							)
						} else {
							widget.setInt(
								R.id.mybutton,
								"setBackgroundResource",
								R.drawable.imgbtn_states1
							)
						}
						// Only the status bar entry (-2) lands here. It gets no click intents and
						// is also kept in cachedViews.
						if (appWidgetId < -1) {
							cachedViews = widget
						} else {
							val OkClickIntent = createButtonIntent(
								context,
								R.id.widgetlayout,
								appWidgetId,
								ids,
								false
							)
							widget.setOnClickPendingIntent(R.id.widgetlayout, OkClickIntent)
							val OkButtonIntent = createButtonIntent(
								context,
								R.id.mybutton,
								appWidgetId,
								ids,
								true
							)
							widget.setOnClickPendingIntent(R.id.mybutton, OkButtonIntent)
						}
						val entry = WidgetEntry()
						entry.views = widget
						entry.widgetId = appWidgetId
						localRemoteViewsList.add(entry)
					}
				} catch (e: java.lang.Exception) {
					// A failure leaves remoteViewsList partly filled and forceRedraw set, and
					// returns without pushing, so the next call starts the rebuild again.
					e.printStackTrace()
					ClockWidgetProvider.forceRedraw = true
					updateRunning = false
					return
				}
			}
			// Cleared before the push, so a failed push below keeps its request for a rebuild.
			forceRedraw = false
			// Every cached entry is pushed, whether reused or rebuilt, and each push reapplies the
			// current background.
			for (i in 0 until remoteViewsList!!.size) {
				updateCachedWidget(context, manager, remoteViewsList!![i])
			}
			updateRunning = false
		}

		/**
		 * FLAG_IMMUTABLE is added from API 23, where it exists. FLAG_UPDATE_CURRENT makes a
		 * matching PendingIntent take the new extras.
		 */
		fun getPendingIntentFlags(): Int {
			return if (Build.VERSION.SDK_INT >= 23) {
				PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
			} else {
				PendingIntent.FLAG_UPDATE_CURRENT
			}
		}

		// True if an 's' or 'S' appears outside single quotes
		private fun hasUnquotedS(text: String): Boolean {
			// quoteCount becomes 1 at an opening quote and skips characters until the closing
			// quote makes it 2, where it resets to 0. For "mm 'ss' s" the quoted ss is skipped and
			// the last s returns true; for "'s'" the result is false.
			var quoteCount = 0
			for (i in 0 until text.length) {
				val ch = text[i]
				if (ch == '\'') quoteCount++
				if (quoteCount == 1) continue
				if (quoteCount == 2) {
					quoteCount = 0
					continue
				}
				if (ch == 's' || ch == 'S') return true
			}
			return false
		}

		/**
		 * With bForce the start is sent even when the service already runs. isend false marks a
		 * start, unlike the end request that stopLockService sends.
		 */
		fun startLockService(context: Context, bForce: Boolean) {
			if (bForce || !OnLock_Service.isServiceRunning()) {
				val intentLock = Intent(context, OnLock_Service::class.java)
				intentLock.putExtra("isend", false)
				ContextCompat.startForegroundService(context, intentLock)
			}
		}

		fun dismissLockService(context: Context) {
			val intentLock = Intent(context, OnLock_Service::class.java)
			intentLock.putExtra("isend", false)
			intentLock.putExtra("bDissmiss", true)
			ContextCompat.startForegroundService(context, intentLock)
		}

		/**
		 * The stop request is delivered as another foreground-service start with isend true, and
		 * only while the service is running.
		 */
		fun stopLockService(context: Context) {
			if (OnLock_Service.isServiceRunning()) {
				val intentLock = Intent(context, OnLock_Service::class.java)
				intentLock.putExtra("isend", true)
				ContextCompat.startForegroundService(context, intentLock)
			}
		}

		fun startPermissionRequest(context: Context, bForce: Boolean) {
			// Any exception from starting the service is swallowed, so the request is dropped
			// without notice.
			try {
				val intentLock = Intent(context, OnLock_Service::class.java)
				intentLock.putExtra("bPermission", true)
				ContextCompat.startForegroundService(context, intentLock)
			} catch (ignored: Exception) {
			}
		}

		fun startPermissionRecheck(context: Context, bForce: Boolean) {
			try {
				val intentLock = Intent(context, OnLock_Service::class.java)
				intentLock.putExtra("bPermission1", true)
				ContextCompat.startForegroundService(context, intentLock)
			} catch (ignored: Exception) {
			}
		}

		/**
		 * Does nothing while unlocked. When forceRedraw is set, it starts the lock service or
		 * resets its overlays, sets resetPending, and sets lockEnabled when the alignment is 1. It
		 * then draws the clock and clears forceRedraw, which updateAllWidgets shares, so the next
		 * widget update reuses cached views unless the ids changed. context must be non-null on
		 * this path.
		 */
		fun prepareLockState(context: Context?, appWidgetManager: AppWidgetManager) {
			val appState = cpumemoryinfo
			if (appState.settings.isLocked() == false) return
			if (forceRedraw) {
				try {
					if (!OnLock_Service.isServiceRunning()) {
						startLockService(context!!, false)
					} else {
						OnLock_Service.resetOverlays(context!!, false)
					}
					appState.startService(context)
					skipUpdate = false
					resetPending = true
					lockEnabled = appState.settings.getAlignment() == 1
					val textOne = appState.settings.getTextOne()
					val textTwo = appState.settings.getTextTwo()
					if (skipUpdate == false) {
						textOne.replace("s".toRegex(), "").replace("S".toRegex(), "").trim()
						textTwo.replace("s".toRegex(), "").replace("S".toRegex(), "").trim()
					} else if (!hasUnquotedS(textOne) && !hasUnquotedS(textTwo)) {
						skipUpdate = false
					}
				} catch (e: Exception) {
					// On failure forceRedraw stays set and the clock is not drawn.
					e.printStackTrace()
					ClockWidgetProvider.forceRedraw = true
					return
				}
			}
			OnLock_Service.drawClock(context!!)
			forceRedraw = false
		}

		/**
		 * The action carries the widget id and the request code is the view id, so each widget and
		 * each of its two tap targets gets its own PendingIntent. Extras alone do not tell
		 * PendingIntents apart when Android matches them.
		 */
		private fun createButtonIntent(
			context: Context,
			id: Int,
			appWidgetId: Int,
			allWidgetIds: IntArray,
			bButton: Boolean,
		): PendingIntent {
			val intentOK = Intent(context, ClockWidgetProvider::class.java)
			intentOK.action = "okopenthedoor" + appWidgetId
			intentOK.putExtra("viewId", id)
			intentOK.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds)
			intentOK.putExtra("bButton", bButton)
			return PendingIntent.getBroadcast(
				context, id, intentOK, getPendingIntentFlags()
			)
		}

		private fun containsWidgetId(id: Int): Boolean {
			for (i in widgetIdList!!.indices) {
				if (widgetIdList!![i] == id) return true
			}
			return false
		}

		/**
		 * Returns true only when the id was new, which updateAllWidgets treats as a reason to
		 * rebuild; duplicates are never stored.
		 */
		private fun addWidgetId(id: Int): Boolean {
			if (containsWidgetId(id)) return false
			widgetIdList!!.add(id)
			return true
		}

		/**
		 * Stops at the first match, so the list is not iterated after it changes. remove takes the
		 * value here, not the index.
		 */
		private fun removeWidgetId(id: Int): Boolean {
			for (i in widgetIdList!!.indices) {
				if (widgetIdList!![i] == id) {
					widgetIdList!!.remove(widgetIdList!![i])
					return true
				}
			}
			return false
		}

		// Drops stored ids that are no longer in ids
		private fun removeMissingWidgets(ids: IntArray): Boolean {
			// Missing ids are collected first and removed afterwards, so widgetIdList is not
			// changed while its indices are walked.
			val removed = ArrayList<Int>()
			for (v in widgetIdList!!.indices) {
				var bFind = false
				for (id2 in ids) {
					if (widgetIdList!![v] == id2) {
						bFind = true
						break
					}
				}
				if (!bFind) removed.add(widgetIdList!![v])
			}
			var bRes = false
			for (res in removed.indices) {
				if (removeWidgetId(removed[res])) bRes = true
			}
			return bRes
		}

		/**
		 * Looks the drawable up by name and returns 0 when no resource of that name exists.
		 */
		private fun getDrawableId(context: Context, id: String): Int {
			return context.resources.getIdentifier(id, "drawable", context.packageName)
		}

		private fun toIntArray(input: List<Int>): IntArray {
			val arr = IntArray(input.size)
			for (i in arr.indices) {
				arr[i] = input[i]
			}
			return arr
		}
	}
}
