/*
 * Robolectric tests of the QR flow. openQRCodeReader asks for consent: refusing sends a failure
 * event, and accepting starts QRScannerActivity for result 1000, whose decoded text goes back to
 * the page. When the camera is denied for good, the scanner offers the app settings under 1001 and
 * checks again on return.
 */
package com.garmevia

import android.Manifest.permission.CAMERA
import android.app.Activity.RESULT_CANCELED
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.garmevia.garmevia.R
import com.garmevia.ui.qrscanner.QRScannerActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QrScanTest {
    @Test
    fun refusedConsentRejectsThenAScannedCodeGoesBackToThePage() {
        val a = Screens.open()
        // Posts an open request and taps the given button of the consent dialog.
        val consent = { id: Int -> a.postMessage("openQRCodeReader", "{}"); ShadowDialog.getLatestDialog().findViewById<View>(id).performClick() }
        consent(R.id.dismiss_view)
        assertTrue(Screens.lastScript(a)!!.contains("GarmeViaWebAppOpenQRCodeReaderFailed"))
        consent(R.id.ok)
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(1000, started.requestCode)
        // Granting the camera first lets the scanner build its ZXing view during setup.
        shadowOf(a.application).grantPermissions(CAMERA)
        val scanner = Robolectric.buildActivity(QRScannerActivity::class.java, started.intent).setup().get()
        // Encodes a 99 by 99 QR matrix and feeds it as a greyscale frame: byte it is column it %
        // 99, row it / 99, 0 for dark and -1 for light.
        val m = QRCodeWriter().encode("hello qr", BarcodeFormat.QR_CODE, 99, 99)
        (scanner.findViewById<ViewGroup>(R.id.content_frame).getChildAt(0) as ZXingScannerView)
            .onPreviewFrame(ByteArray(99 * 99) { if (m[it % 99, it / 99]) 0 else -1 }, 99, 99)
        assertTrue(scanner.isFinishing)
        // Hands the scanner's result back to the screen as the system would.
        shadowOf(a).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertTrue(Screens.lastScript(a)!!.contains("""{"qr_result":"hello qr"}"""))
        // A cancelled scan also sends a Failed event.
        shadowOf(a).receiveResult(started.intent, RESULT_CANCELED, null)
        assertTrue(Screens.lastScript(a)!!.contains("Failed"))
    }

    @Test
    fun cameraDeniedForGoodOffersTheSettingsAndChecksAgainOnReturn() {
        val s = Robolectric.buildActivity(QRScannerActivity::class.java).setup().get()
        assertEquals(1000, shadowOf(s).lastRequestedPermission.requestCode)
        s.onRequestPermissionsResult(1000, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        // Backing out of the denial dialog finishes the scanner.
        ShadowDialog.getLatestDialog().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(s.isFinishing)
        // After a second denial, the positive button opens the app's settings for result 1001.
        s.onRequestPermissionsResult(1000, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(s).nextStartedActivityForResult
        assertEquals(1001, settings.requestCode)
        shadowOf(s.application).grantPermissions(CAMERA)
        // Coming back from settings, even cancelled, rechecks the permission and now adds the
        // scanner view.
        shadowOf(s).receiveResult(settings.intent, RESULT_CANCELED, null)
        assertTrue(s.findViewById<ViewGroup>(R.id.content_frame).getChildAt(0) is ZXingScannerView)
    }
}
