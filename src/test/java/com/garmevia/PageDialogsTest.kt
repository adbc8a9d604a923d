/*
 * Robolectric tests of page-driven dialogs. handleDialog shows its options as alert buttons, or as
 * a list when list is true, and handleEntry shows a sheet of styled buttons. Each choice goes back
 * to the page as JSON.
 */
package com.garmevia

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PageDialogsTest {
    /**
     * The latest dialog, cast to AlertDialog to reach its buttons and list.
     */
    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun twoButtonDialogAndThreeItemListSendTheChosenValue() {
        val a = Screens.open()
        a.postMessage("handleDialog", """{"request_id":3,"title":"Pay","message":"Sure?","options":[{"title":"Yes","value":"y"},{"title":"No","value":"n"}]}""")
        var d = latest()
        // The first option sits on the positive button, so tapping negative answers with the
        // second value, n.
        assertEquals("Yes", d.getButton(BUTTON_POSITIVE).text.toString())
        d.getButton(BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(d.isShowing)
        assertTrue(Screens.lastScript(a)!!.contains("""{"request_id":3,"value":"n"}"""))
        a.postMessage("handleDialog", """{"request_id":4,"list":true,"options":[{"title":"A","value":"a"},{"title":"B","value":"b"},{"title":"C","value":"c"}]}""")
        d = latest()
        assertEquals(3, d.listView.adapter.count)
        // Clicks row 2, the third option, so c is sent.
        d.listView.performItemClick(null, 2, 2)
        assertFalse(d.isShowing)
        assertTrue(Screens.lastScript(a)!!.contains("""{"request_id":4,"value":"c"}"""))
    }

    @Test
    fun entrySheetColoursItsButtonsAndSendsTheTappedAction() {
        val a = Screens.open()
        a.postMessage("handleEntry", """{"key":"note1","buttons":[{"title":"Delete","style":"destructive","action":"delete"},{"title":"Open","action":"open"}]}""")
        val d = latest()
        // Finds the sheet's button that shows the given text in the dialog's view tree.
        fun button(t: String) = ArrayList<View>().also { d.window!!.decorView.findViewsWithText(it, t, View.FIND_VIEWS_WITH_TEXT) }[0] as Button
        // The destructive style should show red and an unstyled button black.
        assertEquals(Color.RED, button("Delete").currentTextColor)
        assertEquals(Color.BLACK, button("Open").currentTextColor)
        button("Delete").performClick()
        assertTrue(Screens.lastScript(a)!!.contains("""{"key":"note1","action":"delete"}"""))
    }
}
