package com.zenvevik.cpumemoryinfo

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

/**
 * The context patched into a toast's view on API 25: the window manager of its application
 * context passes every call on, and a toast whose window token is gone no longer crashes addView.
 */
class ToastWrapper(base: Context, val toast: Toast) : ContextWrapper(base) {
    /**
     * Only the application context is wrapped; system services asked of this wrapper itself come
     * from the base unchanged.
     */
    override fun getApplicationContext(): Context = SafeWindowContext(baseContext.applicationContext)

    private class SafeWindowContext(base: Context) : ContextWrapper(base) {
        override fun getSystemService(name: String): Any? =
            if (name == Context.WINDOW_SERVICE) SafeWindowManager(baseContext.getSystemService(name) as WindowManager)
            else super.getSystemService(name)
    }

    private class SafeWindowManager(private val base: WindowManager) : WindowManager by base {
        /**
         * A BadTokenException is logged and the view stays unadded; other exceptions still
         * propagate.
         */
        override fun addView(view: View, params: ViewGroup.LayoutParams) {
            try {
                base.addView(view, params)
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }
    }
}
