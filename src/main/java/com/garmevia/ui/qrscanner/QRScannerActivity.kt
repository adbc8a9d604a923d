/*
 * Runs a camera QR scanner that hands the first decoded text back to its caller. onCreate checks
 * the camera permission, and the scanner view is created and added to the content frame only after
 * access is granted. From then on, onResume and onPause start and stop the camera around it.
 * Permission outcomes go through callbacks stored on PermissionHelper, which this activity shares
 * rather than owns; onDestroy clears them, so the shared object does not keep a closed screen.
 */
package com.garmevia.ui.qrscanner

import sdk.core.base.common.setupWindow
import app.model.showErrorDialog
import sdk.core.ui.permission.PermissionHelper
import sdk.core.ui.scanner.CancelClickListener
import sdk.core.ui.scanner.OpenSettingsClickListener
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import com.garmevia.garmevia.R
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRScannerActivity : Activity(), ZXingScannerView.ResultHandler {
    /**
     * Stays null until camera access is granted, so the lifecycle calls below do nothing before
     * then.
     */
    private var scannerView: ZXingScannerView? = null

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.garmevia_activity_qr_scanner)
        setupWindow()
        checkCameraPermission()
    }

    override fun onResume() {
        super.onResume()
        scannerView?.setResultHandler(this)
        scannerView?.startCamera()
    }

    public override fun onPause() {
        super.onPause()
        scannerView?.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        PermissionHelper.onAccess = {}
        PermissionHelper.onDenied = {}
        PermissionHelper.onForeverDenied = {}
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults)
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001) {
            // Request code 1001 re-runs the whole permission check; any other code goes to the
            // default handling.
            checkCameraPermission()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun handleResult(rawResult: Result) {
        // The decoded text is added under qr_result to the intent that started this activity, and
        // that same intent is returned as the result data.
        setResult(RESULT_OK, intent.putExtra("qr_result", rawResult.text))
        finish()
    }

    private fun checkCameraPermission() {
        // The callbacks are assigned before the check so either branch finds them in place. On
        // access the view is created and the camera started. A denial closes the screen. The
        // forever-denied case shows a dialog that offers the settings screen or cancel.
        PermissionHelper.onAccess = {
            createScannerView()
            scannerView?.setResultHandler(this)
            scannerView?.startCamera()
        }
        PermissionHelper.onDenied = ::finish
        PermissionHelper.onForeverDenied = {
            this@QRScannerActivity.showErrorDialog(
                    message = getString(R.string.garmevia_camera_permission_denied_text),
                    positiveButtonText = getString(R.string.garmevia_open_settings_btn),
                    onPositiveClick = OpenSettingsClickListener(this),
                    onNegativeClick = CancelClickListener(this)
            )
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.onAccess()
        } else {
            ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.CAMERA), 1000)
        }
    }

    private fun createScannerView() {
        val contentFrame = findViewById<ViewGroup>(R.id.content_frame)
        scannerView = ZXingScannerView(this)
        contentFrame.addView(scannerView)
    }
}
