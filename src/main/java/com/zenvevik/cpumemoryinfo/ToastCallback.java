/*
 * Callback contract that receives a Toast through its single onToast method.
 */
package com.zenvevik.cpumemoryinfo;

import android.widget.Toast;

public interface ToastCallback {
    void onToast(Toast toast);
}
