/*
 * Robolectric test of the bottom tab bar driven by handleUpdate messages. It checks labels,
 * selected and unselected text colors, value and dot badges, and that a tap reports the tab and
 * reselects it. Later partial updates must keep the same tab views and the earlier border settings
 * until they are changed.
 */
package com.garmevia

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import com.garmevia.garmevia.R
import com.garmevia.ui.view.BottomTabItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabBarTest {
    @Test
    fun pageBuildsThreeTabsWithBadgesAndATapSelectsOne() {
        val a = Screens.open()
        val bar = a.findViewById<LinearLayout>(R.id.tab_bar)
        // Tab 2's badge has a value and tab 3's has none, so tab 2 must show the number and tab 3
        // the dot.
        a.postMessage("handleUpdate", """{"visible":true,"selectedIndex":0,"options":{"color":"#0000FF","selectedColor":"#FF0000","hasBorder":true,"borderColor":"#FF5722"},
            "tabs":[{"tabId":1,"tabName":"Home"},{"tabId":2,"tabName":"Cart"},{"tabId":3,"tabName":"Me"}],
            "badges":[{"tabId":2,"background":"#FF0000","color":"#FFFFFF","value":"5"},{"tabId":3,"background":"#FF0000","color":"#FFFFFF"}]}""")
        assertEquals(View.VISIBLE, bar.visibility)
        val tabs = List(bar.childCount) { bar.getChildAt(it) as BottomTabItem }
        fun colors() = tabs.map { it.label!!.currentTextColor }
        assertEquals(listOf("Home", "Cart", "Me"), tabs.map { it.label!!.text.toString() })
        // selectedColor (red) goes to selectedIndex 0 and color (blue) to the other tabs.
        assertEquals(listOf(Color.RED, Color.BLUE, Color.BLUE), colors())
        assertEquals("5", tabs[1].badgeValue!!.text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(tabs[1].badgeValue!!.visibility, tabs[1].badgeDot!!.visibility))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(tabs[2].badgeValue!!.visibility, tabs[2].badgeDot!!.visibility))
        // A tap must send the tabId to the page script and move the red color to that tab.
        tabs[2].performClick()
        assertTrue(Screens.lastScript(a)!!.contains("""{"tabId":3}"""))
        assertEquals(listOf(Color.BLUE, Color.BLUE, Color.RED), colors())
        // An update that changes only selectedIndex must recolor the existing views rather than
        // rebuild them.
        a.postMessage("handleUpdate", """{"selectedIndex":1}""")
        assertEquals(tabs, List(bar.childCount) { bar.getChildAt(it) })
        assertEquals(listOf(Color.BLUE, Color.RED, Color.BLUE), colors())
        val border = a.findViewById<View>(R.id.tab_border)
        // Options without hasBorder or borderColor leave the earlier visible border and its color
        // in place.
        a.postMessage("handleUpdate", """{"options":{"background":"#FFFFFF"}}""")
        assertEquals(View.VISIBLE, border.visibility)
        assertEquals(0xFFFF5722.toInt(), (border.background as ColorDrawable).color)
        a.postMessage("handleUpdate", """{"options":{"hasBorder":false}}""")
        assertEquals(View.GONE, border.visibility)
    }
}
