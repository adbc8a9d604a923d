package com.garmevia.example

import android.os.Looper
import com.garmevia.log.DefaultLogger
import com.garmevia.sdk.Config
import com.garmevia.sdk.Garmevia
import com.garmevia.stubs.SettingsServer
import com.garmevia.ui.GarmeviaActivity
import com.squareup.picasso.PicassoProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The shortest host app, on Robolectric as Android's host: opens the mini app named by -Dapp
 * (default "demo") against the settings stand-in on this machine and prints the URL its screen
 * loaded. Run: mvn -q test -Dtest=ExampleHost [-Dapp=demo]
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val server = SettingsServer(File("stubs/settings"))
        val application = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Garmevia.init(application)
            .setConfig(Config.Builder().setBaseUrl(server.start()).build())
            .setLogger(DefaultLogger(true))
        Garmevia.createMiniApp(System.getProperty("app", "demo"), "{}").open(application)

        val screen = Robolectric.buildActivity(GarmeviaActivity::class.java, shadowOf(application).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 5000
        while (shadowOf(screen.webView).lastLoadedUrl == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("Mini app loaded: ${shadowOf(screen.webView).lastLoadedUrl}")
        server.stop()
    }
}
