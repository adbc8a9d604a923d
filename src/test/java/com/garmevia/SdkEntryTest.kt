/*
 * Robolectric tests of the SDK entry object. Creating a mini app for an id whose screen is open
 * must finish only that screen. The new app is what getMiniApp returns until it is closed. Logout
 * must empty the SDK's preference files and WebView cookies but keep the host app's preferences,
 * even when only init came before it.
 */
package com.garmevia

import android.webkit.CookieManager
import com.garmevia.log.DefaultLogger
import com.garmevia.sdk.Garmevia
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SdkEntryTest {
    private val cookies get() = CookieManager.getInstance()

    @Test
    fun replacingAnAppClosesItsScreenAndLogoutEmptiesOnlyTheSdkStores() {
        Garmevia.setLogger(DefaultLogger(true))
        val demo = Screens.open("demo")
        val other = Screens.open("disabled")
        assertTrue(ShadowLog.getLogsForTag("Garmevia").isNotEmpty())
        demo.postMessage("setProperty", """{"name":"k","type":"string","value":"v"}""")
        val app = getApplication()
        // Waiting for the per-app file means the logout check below proves the file was emptied,
        // not that it never existed.
        Screens.waitFor { File(app.dataDir, "shared_prefs/GarmeviaSDK_MiniApp_demo.xml").exists() }
        val next = Garmevia.createMiniApp("demo", "{}")
        assertTrue(demo.isFinishing)
        assertFalse(other.isFinishing)
        assertSame(next, Garmevia.getMiniApp("demo"))
        next.close()
        assertNull(Garmevia.getMiniApp("demo"))

        // A host-owned preference and a cookie are set so the test can check both what logout must
        // keep and what it must drop.
        app.getSharedPreferences("host", 0).edit().putString("a", "b").commit()
        cookies.setCookie("https://demo.garmevia.test", "s=1")
        Garmevia.logout()
        for (f in listOf("Main", "MiniApp_demo")) assertTrue(app.getSharedPreferences("GarmeviaSDK_$f", 0).all.isEmpty())
        assertEquals("b", app.getSharedPreferences("host", 0).getString("a", null))
        assertNull(cookies.getCookie("https://demo.garmevia.test"))
    }

    @Test
    fun logoutClearsCookiesWhenNoPreferencesFileExists() {
        Garmevia.init(getApplication())
        cookies.setCookie("https://a.test", "s=1")
        Garmevia.logout()
        assertNull(cookies.getCookie("https://a.test"))
    }
}
