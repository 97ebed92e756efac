/*
 * On boot-completed or quick-boot-power-on broadcasts, initializes the shared app helper and then
 * matches the lock service to the controller's lock flag: unlocked stops it, locked marks a boot
 * start and starts it. Every other action is ignored.
 */
package com.zenvevik.cpumemoryinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceBootReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNull(intent);
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED") || Intrinsics.areEqual(intent.getAction(), "android.intent.action.QUICKBOOT_POWERON")) {
            cpumemoryinfo.AppHelper appHelper = cpumemoryinfo.appHelper;
            appHelper.initialize(context);
            if (!appHelper.getController().isLocked()) {
                ClockWidgetProvider.companion.stopLockService(context);
            } else {
                // Set before the start call, so the flag is already true when startLockService
                // runs.
                OnLock_Service.Companion.setBootStart(true);
                ClockWidgetProvider.companion.startLockService(context, true);
            }
        }
    }
}
