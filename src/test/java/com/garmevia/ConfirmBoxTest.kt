/*
 * Robolectric test of the handleView confirm box: it shows the page's message and required fields,
 * and each answer goes back to the page as a script carrying the request id.
 */
package com.garmevia

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garmevia.garmevia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConfirmBoxTest {
    @Test
    fun pageConfirmBoxAnsweredOkThenCancelled() {
        val a = Screens.open()
        a.postMessage("handleView", """{"request_id":7,"message":"Sign in?","required_fields":["name","email"]}""")
        var d = ShadowDialog.getLatestDialog()
        assertEquals("Sign in?", d.findViewById<TextView>(R.id.message).text.toString())
        // Required fields are listed comma-separated under a fixed prompt line.
        assertEquals("This mini app asks for:\nname, email", d.findViewById<TextView>(R.id.fields).text.toString())
        d.findViewById<View>(R.id.ok).performClick()
        assertFalse(d.isShowing)
        var s = Screens.lastScript(a)!!
        // OK answers the GarmeViaWebAppShowConfirmBox event with no error_type.
        assertTrue(s.contains("'GarmeViaWebAppShowConfirmBox'") && s.contains("request_id: 7") && !s.contains("error_type"))
        a.postMessage("handleView", """{"request_id":8,"message":"Pay?"}""")
        d = ShadowDialog.getLatestDialog()
        // Without required_fields, the fields line is hidden.
        assertEquals(View.GONE, d.findViewById<View>(R.id.fields).visibility)
        d.findViewById<View>(R.id.dismiss_view).performClick()
        // Dismissing answers only once the main looper has run its queued work, with error_type
        // client_error.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(d.isShowing)
        s = Screens.lastScript(a)!!
        assertTrue(s.contains("request_id: 8") && s.contains("error_type: 'client_error'"))
    }
}
