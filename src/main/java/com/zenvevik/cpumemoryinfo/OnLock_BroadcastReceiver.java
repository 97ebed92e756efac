/*
 * Reacts to broadcasts that drive the lock-screen overlay, keeping static state held in
 * OnLock_Service's companion in step with the device. A custom com.zenvevik.hide action carries
 * extras that show recents, hide, unhide or toggle the overlay, or store a long-click setting
 * before the overlays are refreshed. Screen-off and screen-on pause or resume auto update, the
 * timer handler and the accelerometer listener. Battery-changed copies level, charging state and
 * temperature. Hide codes and the overlay-mode restart take effect only once the service has
 * stored its context.
 */
package com.zenvevik.cpumemoryinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OnLock_BroadcastReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);

    /**
     * Empty companion; the DefaultConstructorMarker overload only delegates to the private
     * constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Both arguments must be non-null; the Intrinsics checks throw otherwise.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNull(intent);
        String action = intent.getAction();
        // Starts true and is cleared only in the battery branch, its only reader.
        boolean charging = true;
        // The hash comparison is a quick pre-filter; equals makes the final decision, so a
        // colliding action string cannot pass.
        if (action != null && action.hashCode() == -328910275 && action.equals("com.zenvevik.hide")) {
            // With no extras, all extra-driven handling is skipped and only the timeout and
            // refresh below run.
            if (intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                Intrinsics.checkNotNull(extras);
                // A true bRecentShow flag wins over every other extra and ends handling before the
                // timeout and refresh.
                if (extras.getBoolean("bRecentShow", false)) {
                    OnLock_Service.Companion.showRecent();
                    return;
                }
                Bundle extras2 = intent.getExtras();
                Intrinsics.checkNotNull(extras2);
                // Code 0, also the default when absent, means no status request, so the next extra
                // is tried; -1 toggles from isHidden(), 1 hides and any other non-zero value, such
                // as 2, unhides.
                int i = extras2.getInt("nStatusHide", 0);
                if (i != 0) {
                    // Without a context stored by the service the request is dropped, yet the
                    // method still returns.
                    if (OnLock_Service.Companion.getContext() != null) {
                        if (i != -1) {
                            if (i != 1) {
                                OnLock_Service.Companion companion = OnLock_Service.Companion;
                                Context context2 = companion.getContext();
                                Intrinsics.checkNotNull(context2);
                                companion.applyHide(context2, false);
                            } else {
                                OnLock_Service.Companion companion2 = OnLock_Service.Companion;
                                Context context3 = companion2.getContext();
                                Intrinsics.checkNotNull(context3);
                                companion2.applyHide(context3, true);
                            }
                        } else {
                            OnLock_Service.Companion companion3 = OnLock_Service.Companion;
                            Context context4 = companion3.getContext();
                            Intrinsics.checkNotNull(context4);
                            companion3.applyHide(context4, !companion3.isHidden());
                        }
                    }
                    return;
                }
                Bundle extras3 = intent.getExtras();
                Intrinsics.checkNotNull(extras3);
                // -100 marks a missing hide extra; here 0 is a real value and unhides, unlike
                // nStatusHide where 0 means nothing was sent.
                int i2 = extras3.getInt("hide", -100);
                if (i2 != -100) {
                    if (OnLock_Service.Companion.getContext() != null) {
                        if (i2 != -1) {
                            if (i2 != 1) {
                                OnLock_Service.Companion companion4 = OnLock_Service.Companion;
                                Context context5 = companion4.getContext();
                                Intrinsics.checkNotNull(context5);
                                companion4.applyHide(context5, false);
                            } else {
                                OnLock_Service.Companion companion5 = OnLock_Service.Companion;
                                Context context6 = companion5.getContext();
                                Intrinsics.checkNotNull(context6);
                                companion5.applyHide(context6, true);
                            }
                        } else {
                            OnLock_Service.Companion companion6 = OnLock_Service.Companion;
                            Context context7 = companion6.getContext();
                            Intrinsics.checkNotNull(context7);
                            companion6.applyHide(context7, !companion6.isHidden());
                        }
                    }
                    return;
                }
                // Reached only when neither hide code applies; a missing m_nLongclkHide stores 0.
                com.zenvevik.cpumemoryinfo.Controller controller = cpumemoryinfo.appHelper.getController();
                Bundle extras4 = intent.getExtras();
                Intrinsics.checkNotNull(extras4);
                controller.setLongclkHide(extras4.getInt("m_nLongclkHide", 0));
            }
            // Runs for every com.zenvevik.hide intent except the recent-apps one and the two
            // hide-code paths, even with no extras.
            OnLock_Service.Companion.setTimeout(System.currentTimeMillis());
            OnLock_Service.Companion.refreshOverlays(cpumemoryinfo.appHelper.getController().isOverlayEnabled(), false);
        }
        // Read again because the hide block can fall through to here; the hide action matches no
        // case below and ends at default.
        String action2 = intent.getAction();
        if (action2 != null) {
            // Switch on the hash, then confirm with equals, so a different action sharing a hash
            // returns without effect.
            switch (action2.hashCode()) {
                case -2128145023:
                    if (action2.equals("android.intent.action.SCREEN_OFF")) {
                        OnLock_Service.Companion.setScreenOff(true);
                        ClockWidgetProvider.companion.setAutoUpdate(false);
                        OnLock_Service.Companion.stopHandler();
                        // Unregisters only when both the manager and the listener exist, so no
                        // accelerometer updates arrive while the screen is off.
                        if (OnLock_Service.Companion.getSensorManager() != null && OnLock_Service.Companion.getSensorEventListener() != null) {
                            SensorManager sensorManager = OnLock_Service.Companion.getSensorManager();
                            Intrinsics.checkNotNull(sensorManager);
                            sensorManager.unregisterListener(OnLock_Service.Companion.getSensorEventListener());
                            return;
                        }
                        return;
                    }
                    return;
                case -1538406691:
                    if (action2.equals("android.intent.action.BATTERY_CHANGED")) {
                        // A missing level or temperature reads as 0 and is stored like a real
                        // reading.
                        int level = intent.getIntExtra("level", 0);
                        // Each battery value is written only when it differs from the stored one.
                        if (OnLock_Service.Companion.getBatteryLevel() != level) {
                            OnLock_Service.Companion.setBatteryLevel(level);
                        }
                        int status = intent.getIntExtra("status", -1);
                        // Charging or full counts as charging; any other value, including a missing
                        // one (-1), does not.
                        if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
                            charging = false;
                        }
                        if (OnLock_Service.Companion.isCharging() != charging) {
                            OnLock_Service.Companion.setCharging(charging);
                        }
                        int temperature = intent.getIntExtra("temperature", 0);
                        if (OnLock_Service.Companion.getBatteryTemperature() != temperature) {
                            OnLock_Service.Companion.setBatteryTemperature(temperature);
                            return;
                        }
                        return;
                    }
                    return;
                case -1454123155:
                    if (action2.equals("android.intent.action.SCREEN_ON")) {
                        ClockWidgetProvider.companion.setAutoUpdate(true);
                        OnLock_Service.Companion.restartTimer();
                        cpumemoryinfo.AppHelper appHelper = cpumemoryinfo.appHelper;
                        // Unregisters and then registers the listener on the default accelerometer
                        // at normal delay, restoring what screen-off removed.
                        if (appHelper.getController().isSensorEnabled() && OnLock_Service.Companion.getSensorManager() != null) {
                            SensorManager sensorManager2 = OnLock_Service.Companion.getSensorManager();
                            Intrinsics.checkNotNull(sensorManager2);
                            sensorManager2.unregisterListener(OnLock_Service.Companion.getSensorEventListener());
                            SensorManager sensorManager3 = OnLock_Service.Companion.getSensorManager();
                            Intrinsics.checkNotNull(sensorManager3);
                            SensorEventListener sensorEventListener = OnLock_Service.Companion.getSensorEventListener();
                            SensorManager sensorManager4 = OnLock_Service.Companion.getSensorManager();
                            Intrinsics.checkNotNull(sensorManager4);
                            sensorManager3.registerListener(sensorEventListener, sensorManager4.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                        }
                        // When the overlay mode differs from its last recorded value and a context
                        // is known, a redraw is flagged before the service is stopped with code
                        // -2.
                        if (appHelper.getController().getOverlayMode() != appHelper.getController().getOverlayModeLast() && OnLock_Service.Companion.getContext() != null) {
                            ClockWidgetProvider.companion.setForceRedraw(true);
                            OnLock_Service.Companion companion7 = OnLock_Service.Companion;
                            Context context8 = companion7.getContext();
                            Intrinsics.checkNotNull(context8);
                            companion7.stopService(context8, -2);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
