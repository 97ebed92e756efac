package com.zenvevik.cpumemoryinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d.l.b.d_2;

public final class DeviceBootReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        d_2.d(context, "context");
        d_2.b(intent);
        // Quick-boot power-on is checked alongside normal boot so that devices with fast restart
        // also restore the lock state.
        if (d_2.a(intent.getAction(), "android.intent.action.BOOT_COMPLETED") || d_2.a(intent.getAction(), "android.intent.action.QUICKBOOT_POWERON")) {
            cpumemoryinfo.AppHelper appHelper = cpumemoryinfo.appHelper;
            // Must run before getController(), since the controller is read from the helper this
            // call sets up.
            appHelper.initialize(context);
            if (!appHelper.getController().isLockEnabled()) {
                ClockWidgetProvider.companion.stopLockService(context);
            } else {
                // Flag is set before starting the service so the service sees it on its first run
                // after boot.
                OnLock_Service.Companion.setFlagI(true);
                ClockWidgetProvider.companion.startLockService(context, true);
            }
        }
    }
}
