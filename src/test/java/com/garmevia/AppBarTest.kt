/*
 * Robolectric tests of how handleNavigation messages from the page shape the app bar: title,
 * colours, back button and the anchor of the web container's top. They also cover how setToggle
 * tints the more button and how scrolling fades a transparent bar.
 */
package com.garmevia

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmevia.garmevia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppBarTest {
    @Test
    fun pageSetsAnOpaqueThenATransparentBarAndTheButtonsLook() {
        val a = Screens.open()
        val bar = a.findViewById<View>(R.id.app_bar)
        val title = a.findViewById<TextView>(R.id.title)
        // Re-read after each message, since the constraints change. An anchor to the root's top
        // means the page runs under the bar, and an anchor below app_bar means it starts after it.
        fun top() = a.findViewById<View>(R.id.web_container).layoutParams as ConstraintLayout.LayoutParams
        a.postMessage("handleNavigation", """{"title":"Catalogue"}""")
        assertEquals(View.GONE, a.findViewById<View>(R.id.toolbar).visibility)
        assertEquals(R.id.root, top().topToTop)
        // A visible toolbar takes backgroundColor for the bar and toolbarColor for the title, and
        // backVisible false hides back.
        a.postMessage("handleNavigation", """{"title":"Shop","backgroundColor":"#FF0000","toolbarColor":"#00FF00","foregroundColor":"#0000FF","toolbarVisible":true,"backVisible":false}""")
        assertEquals("Shop", title.text.toString())
        assertEquals(Color.RED, (bar.background as ColorDrawable).color)
        assertEquals(Color.GREEN, title.currentTextColor)
        assertEquals(View.GONE, a.findViewById<View>(R.id.back_button).visibility)
        assertEquals(R.id.app_bar, top().topToBottom)
        // A message with only transparent keeps the earlier title, clears the bar and switches the
        // title to foregroundColor.
        a.postMessage("handleNavigation", """{"transparent":true}""")
        assertEquals("Shop", title.text.toString())
        assertEquals(Color.TRANSPARENT, (bar.background as ColorDrawable).color)
        assertEquals(Color.BLUE, title.currentTextColor)
        assertEquals(R.id.root, top().topToTop)
        val more = a.findViewById<ImageView>(R.id.more_button)
        // A disabled toggle expects a white more icon, an enabled one black.
        a.postMessage("setToggle", """{"enabled":false}""")
        assertEquals(Color.WHITE, more.imageTintList!!.defaultColor)
        a.postMessage("setToggle", """{"enabled":true}""")
        assertEquals(Color.BLACK, more.imageTintList!!.defaultColor)
    }

    @Test
    fun scrollingFadesAnAutoThemeTransparentBar() {
        val a = Screens.open()
        val title = a.findViewById<TextView>(R.id.title)
        a.postMessage("handleNavigation", """{"backgroundColor":"#FF0000","toolbarColor":"#00FF00","foregroundColor":"#0000FF","toolbarVisible":true,"transparent":true,"autoTheme":true}""")
        a.webView!!.scrollTo(0, 64)
        // At 64 px of scroll the bar should be the red background at alpha 0x40, with the title
        // still in foregroundColor. By 200 px the title takes toolbarColor.
        assertEquals(0x40FF0000, (a.findViewById<View>(R.id.app_bar).background as ColorDrawable).color)
        assertEquals(Color.BLUE, title.currentTextColor)
        a.webView!!.scrollTo(0, 200)
        assertEquals(Color.GREEN, title.currentTextColor)
        val root = a.findViewById<ViewGroup>(R.id.root)
        // The app bar must come after the web container among the root's children, so it draws
        // over the page.
        assertTrue(root.indexOfChild(root.findViewById(R.id.app_bar)) > root.indexOfChild(root.findViewById(R.id.web_container)))
    }
}
