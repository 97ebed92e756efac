/*
 * Checks that a toast from WrappedToast's factory passes duration, text and cancel through to the
 * separate toast Robolectric records as shown, and that ToastWrapper's application context gives
 * out a window manager that forwards calls while absorbing a BadTokenException from addView. The
 * last test compares the version KotlinDetector detects with the running Kotlin.
 */
package com.zenvevik.cpumemoryinfo

import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** The crash-safe toast and the Kotlin version call. */
@RunWith(RobolectricTestRunner::class)
class ToastTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun wrappedToastActsOnTheFactorysToast() {
        val toast = WrappedToast.factory.makeWrappedToast(app, "text", Toast.LENGTH_SHORT)
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setGravity(Gravity.TOP, 1, 2)
        toast.show()
        assertEquals("text", ShadowToast.getTextOfLatestToast())
        val original = ShadowToast.getLatestToast()
        // The recorded toast is a different object, so the checks below show that calls on the
        // wrapper reach it.
        assertTrue(original !== toast)
        assertEquals(Toast.LENGTH_LONG, original.duration)
        assertEquals(listOf(Gravity.TOP, 1, 2), listOf(toast.gravity, toast.xOffset, toast.yOffset))
        toast.setText("other")
        assertEquals("other", ShadowToast.getTextOfLatestToast())
        toast.cancel()
        assertTrue(shadowOf(original).isCancelled)
    }

    @Test
    fun toastWrapperWindowManagerPassesCallsOnAndSwallowsBadToken() {
        val calls = ArrayList<String>()
        // A dynamic proxy implements WindowManager, logs each method name and throws
        // BadTokenException from addView, as for a window whose token is gone.
        val windows = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WindowManager::class.java)) { _, method, _ ->
            calls.add(method.name)
            if (method.name == "addView") throw WindowManager.BadTokenException("token gone")
            null
        } as WindowManager
        // Only the application context of this base returns the proxy for the window service;
        // other services come from the app.
        val base = object : ContextWrapper(app) {
            override fun getApplicationContext(): Context = object : ContextWrapper(app) {
                override fun getSystemService(name: String): Any? =
                    if (name == Context.WINDOW_SERVICE) windows else super.getSystemService(name)
            }
        }
        val wrapper = ToastWrapper(base, Toast(app))
        val manager = wrapper.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val view = View(app)
        // The proxy throws here; the test gets past this line only if the wrapper's manager
        // absorbs it, and the log shows the call still arrived.
        manager.addView(view, WindowManager.LayoutParams())
        manager.removeView(view)
        assertEquals(listOf("addView", "removeView"), calls)
    }

    @Test
    fun kotlinVersionIsTheRuntimes() {
        assertEquals(KotlinVersion.CURRENT.toString(), com.google.firebase.platforminfo.KotlinDetector.detectVersion())
    }
}
