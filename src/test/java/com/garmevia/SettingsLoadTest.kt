/*
 * Robolectric tests of how the mini-app screen loads its settings and recovers from failures. The
 * first test takes one screen through three base URLs in turn: an unreachable one, a socket that
 * never answers, and the working settings server. Along the way it checks the error view, the
 * loading dialog and a second dialog that appears after a delay. The second test runs
 * ResponseCallback on a worker thread. The third calls the WebView client's callbacks by hand to
 * test the retry button and the delayed hiding of the error view.
 */
package com.garmevia

import android.content.DialogInterface
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AlertDialog
import app.callback.ActivityHolder
import app.callback.Callback2
import app.callback.ResponseCallback
import app.model.MiniAppSettings
import app.model.VerificationStatus
import com.garmevia.garmevia.R
import com.garmevia.sdk.Config
import com.garmevia.sdk.Garmevia
import com.garmevia.ui.GarmeviaActivity
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread
import okhttp3.Call
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers.createNullProxy

@RunWith(RobolectricTestRunner::class)
class SettingsLoadTest {
    private fun GarmeviaActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The global base URL is swapped before the click, so the retry fetch goes to the new server
     * rather than the one the screen opened with.
     */
    private fun retry(a: GarmeviaActivity, url: String) {
        Garmevia.setConfig(Config.Builder().setBaseUrl(url).build())
        a.findViewById<View>(R.id.error_retry_btn).performClick()
    }

    @Test
    fun statusAndFailedFetchesDecideWhatTheScreenShows() {
        // Port 1 on loopback normally has no listener, so the connection is refused at once and
        // the first open ends on the error view with no page.
        val down = "http://127.0.0.1:1"
        val a = Screens.open("demo", down)
        assertTrue(Screens.loadedUrl(a) == null && a.shown(R.id.error_view))
        // A bound ServerSocket completes TCP connects through its backlog without ever calling
        // accept or replying, so the fetch hangs with the loading dialog up.
        val hang = ServerSocket(0)
        retry(a, "http://127.0.0.1:${hang.localPort}")
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        val looper = shadowOf(getMainLooper())
        // Idling the main looper 30 seconds runs the screen's delayed task, which must open a new
        // AlertDialog over the loading one.
        looper.idleFor(Duration.ofSeconds(30))
        val late = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(late !== loading && late.isShowing)
        // Its positive button must dismiss both dialogs. Closing the socket afterwards is what
        // ends the pending fetch and brings back the retry button.
        late.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertFalse(late.isShowing || loading.isShowing)
        hang.close()
        Screens.waitFor { a.shown(R.id.error_retry_btn) }
        retry(a, Screens.baseUrl)
        assertTrue(loading.isShowing)
        Screens.waitFor { Screens.loadedUrl(a) != null }
        assertFalse(loading.isShowing)
        // A second screen opened against the dead URL still gets the same page, so a successful
        // settings load is reused rather than fetched again.
        assertEquals(Screens.loadedUrl(a), Screens.loadedUrl(Screens.open("demo", down)))
        for (id in listOf("disabled", "nope")) Screens.open(id).let { assertTrue(Screens.loadedUrl(it) == null && it.shown(R.id.error_view)) }
    }

    @Test
    fun theBodyIsReadOffTheUiThreadAndAFailedReadIsAnError() {
        val a = Screens.open()
        val readOn = mutableListOf<Thread>()
        // Each body produces its text only when source() is called and records the calling thread.
        // A null text throws IOException("reset") instead.
        val body = { text: String? -> object : ResponseBody() {
            override fun contentType() = null
            override fun contentLength() = -1L
            override fun source() = Buffer().writeUtf8(text ?: throw IOException("reset")).also { readOn += Thread.currentThread() }
        } }
        val results = mutableListOf<Any>()
        for (text in listOf(File("stubs/settings/demo.json").readText(), null)) {
            val response = Response.Builder().request(Request.Builder().url(Screens.baseUrl).build()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(body(text)).build()
            // join waits for the worker thread's onResponse, which reads the body there. The
            // results are asserted only after the main looper is idled, where the callbacks are
            // expected to land.
            thread { ResponseCallback(ActivityHolder(a), object : Callback2<MiniAppSettings> {
                override fun onSuccess(data: MiniAppSettings) { results += data.status }
                override fun onError(exception: Exception) { results += exception.message!! }
            }).onResponse(createNullProxy(Call::class.java), response) }.join()
        }
        shadowOf(getMainLooper()).idle()
        assertFalse(Thread.currentThread() in readOn)
        assertEquals(listOf(VerificationStatus.VERIFIED, "reset"), results)
    }

    @Test
    fun pageErrorShowsRetryThatReloadsAndGoes300msAfterAFinishedLoad() {
        val a = Screens.open()
        val w = a.webView!!
        val client = shadowOf(w).webViewClient
        val idle = { ms: Long -> shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms)) }
        client.onReceivedError(w, createNullProxy(WebResourceRequest::class.java), object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "down"
        })
        client.onPageFinished(w, null)
        idle(500)
        assertTrue(a.shown(R.id.error_view) && a.shown(R.id.error_retry_btn))
        a.findViewById<View>(R.id.error_retry_btn).performClick()
        assertEquals(1, shadowOf(w).reloadInvocations)
        assertTrue(a.shown(R.id.error_retry_progressbar) && !a.shown(R.id.error_retry_btn))
        // After a finished load the error view must still show at 299 ms and be gone at 300 ms,
        // which pins the hide delay at 300 ms.
        client.onPageFinished(w, null)
        idle(299)
        assertTrue(a.shown(R.id.error_view))
        idle(1)
        assertFalse(a.shown(R.id.error_view))
    }
}
