/*
 * Robolectric test of simple page requests, each posted as a message: a toast, a copy read back
 * through handleClipboard, an openUrl that starts an ACTION_VIEW intent and a purchase answered
 * with not_paid.
 */
package com.garmevia

import android.content.Intent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PageRequestsTest {
    @Test
    fun showsToastUsesClipboardOpensUrlAndRefusesPurchase() {
        val a = Screens.open()
        a.postMessage("showToast", """{"message":"Hi"}""")
        assertEquals("Hi", ShadowToast.getTextOfLatestToast())
        a.postMessage("copyText", """{"text":"abc"}""")
        // Reading the clipboard answers with the text just copied, under the same request id.
        a.postMessage("handleClipboard", """{"request_id":4}""")
        assertTrue(Screens.lastScript(a)!!.contains("""{"request_id":4,"text":"abc"}"""))
        a.postMessage("openUrl", """{"url":"https://x.test/"}""")
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://x.test/", open.action to open.dataString)
        a.postMessage("handlePurchase", """{"request_id":5,"product_id":"p"}""")
        assertTrue(Screens.lastScript(a)!!.contains("""{"request_id":5,"error_type":"not_paid"}"""))
    }
}
