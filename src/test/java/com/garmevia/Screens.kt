/*
 * Starts the settings server from stubs/settings once and points the SDK at it. Each open then
 * registers the mini app and starts GarmeviaActivity, waiting until a page loads or the error view
 * shows.
 */
package com.garmevia

import android.content.Intent
import android.os.Looper
import android.view.View
import com.garmevia.garmevia.R
import com.garmevia.sdk.Config
import com.garmevia.sdk.Garmevia
import com.garmevia.stubs.SettingsServer
import com.garmevia.ui.GarmeviaActivity
import com.squareup.picasso.PicassoProvider
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Opens mini app screens against the settings stand-in, as a host app does.
 */
object Screens {
    /**
     * Lazy, so the server starts on first use and every later open in the same process shares it.
     */
    val baseUrl by lazy { SettingsServer(File("stubs/settings")).start() }

    fun controller(appId: String, baseUrl: String = this.baseUrl): ActivityController<GarmeviaActivity> {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Garmevia.init(RuntimeEnvironment.getApplication()).setConfig(Config.Builder().setBaseUrl(baseUrl).build())
        Garmevia.createMiniApp(appId, "{}")
        val controller = Robolectric.buildActivity(GarmeviaActivity::class.java, Intent().putExtra("app_id", appId)).setup()
        waitFor { loadedUrl(controller.get()) != null || controller.get().findViewById<View>(R.id.error_view).visibility == View.VISIBLE }
        return controller
    }

    fun open(appId: String = "demo", baseUrl: String = this.baseUrl): GarmeviaActivity = controller(appId, baseUrl).get()

    /**
     * Polls the condition, sleeping 10 ms and draining the main looper between checks, and fails
     * with "timed out" after 5 seconds.
     */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Both readers give null until the web view has loaded or evaluated something.
     */
    fun loadedUrl(activity: GarmeviaActivity): String? = shadowOf(activity.webView).lastLoadedUrl

    fun lastScript(activity: GarmeviaActivity): String? = shadowOf(activity.webView).lastEvaluatedJavascript
}
