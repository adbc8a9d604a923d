/*
 * Robolectric tests of the screen's buttons and the about screen. The first test drives close, the
 * more menu's two items and back on one mini app screen. The second puts parsed settings into the
 * shared host store before opening the about screen.
 */
package com.garmevia

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.model.ErrorViewUtils
import app.storage.SharedHostStore
import com.garmevia.garmevia.R
import com.garmevia.ui.about.MiniappAboutActivity
import com.squareup.picasso.PicassoProvider
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.util.ReflectionHelpers.callInstanceMethod

@RunWith(RobolectricTestRunner::class)
class ActionButtonsTest {
    @Test
    fun closeSavesTheUrlForTheNextOpenMenuOpensAboutAndClearsCacheBackGoesBack() {
        val page = "https://demo.garmevia.test/page2"
        val a = Screens.open()
        val first = Screens.loadedUrl(a)
        a.webView!!.loadUrl(page)
        // Closing while on another page should make only the next open load that page; the open
        // after it is back to the first URL.
        a.findViewById<View>(R.id.close_button).performClick()
        assertTrue(a.isFinishing)
        assertEquals(page, Screens.loadedUrl(Screens.open()))
        val b = Screens.open()
        assertEquals(first, Screens.loadedUrl(b))
        b.findViewById<View>(R.id.more_button).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(shadowOf(menu).isShowing)
        // Calls the menu item's invoke method by reflection. Item 0 should start the about screen
        // with the app id, and item 1 should clear history and cache and reload once.
        callInstanceMethod<Boolean>(menu.menu.getItem(0), "invoke")
        val about = shadowOf(b).nextStartedActivity
        assertEquals(MiniappAboutActivity::class.java.name, about.component!!.className)
        assertEquals("demo", about.getStringExtra("app_id"))
        callInstanceMethod<Boolean>(menu.menu.getItem(1), "invoke")
        val w = shadowOf(b.webView)
        assertTrue(w.wasClearHistoryCalled() && w.wasClearCacheCalled())
        assertEquals(1, w.reloadInvocations)
        // Back steps back in the web view while it has history, and finishes the screen only once
        // it has none.
        w.setCanGoBack(true)
        b.findViewById<View>(R.id.back_button).performClick()
        assertTrue(w.goBackInvocations == 1 && !b.isFinishing)
        w.setCanGoBack(false)
        b.findViewById<View>(R.id.back_button).performClick()
        assertTrue(b.isFinishing)
    }

    @Test
    fun aboutShowsACachedAppsNameHidesABlankDescriptionAndIsEmptyForAnUnknownId() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Replaces the description in the demo settings file with a single space, so the about
        // screen gets a blank one and hides it.
        val json = File("stubs/settings/demo.json").readText().replace("A demo mini app served by the settings stand-in.", " ")
        SharedHostStore(getApplication()).putEntry("demo", ErrorViewUtils.parseSettings(json))
        val a = about("demo")
        assertEquals("Demo Mini App", a.findViewById<TextView>(R.id.miniapp_name_text).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.miniapp_name).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.description).visibility)
        // An id with no stored entry still opens, with an empty name.
        val b = about("nope")
        assertEquals("", b.findViewById<TextView>(R.id.miniapp_name_text).text.toString())
        b.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(b.isFinishing)
    }

    private fun about(id: String) = Robolectric.buildActivity(MiniappAboutActivity::class.java, Intent().putExtra("app_id", id)).setup().get()
}
