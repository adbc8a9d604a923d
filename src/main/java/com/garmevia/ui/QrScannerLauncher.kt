/*
 * Starts QRScannerActivity for a result with request code 1000, then notifies the presenter with
 * the mini app's id; invoking the object does the same.
 */
package com.garmevia.ui

import android.content.Intent
import com.garmevia.ui.qrscanner.QRScannerActivity

class QrScannerLauncher(
    private val activity: GarmeviaActivity,
) : () -> Unit {
    override fun invoke() {
        startQrScanner()
    }

    fun startQrScanner() {
        val intent = Intent(activity, QRScannerActivity::class.java)
        // 1000 is the request code of the QR scanner result
        activity.startActivityForResult(intent, 1000)
        GarmeviaActivity.garmeviaPresenter(activity)
            .notifyQrScanStarted(activity.miniApp.appId)
    }
}
