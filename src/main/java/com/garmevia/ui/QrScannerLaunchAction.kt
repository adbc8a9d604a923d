/*
 * When invoked, calls QrScannerLauncher.startQrScanner to open the QR scanner.
 */
package com.garmevia.ui

class QrScannerLaunchAction(
    private val launcher: QrScannerLauncher
) : () -> Unit {

    override fun invoke() {
        launcher.startQrScanner()
    }
}
