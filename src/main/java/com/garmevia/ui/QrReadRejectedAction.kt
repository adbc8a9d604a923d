/*
 * Reports a rejected QR read to the page by running a GarmeViaWebAppOpenQRCodeReaderFailed event
 * script with error_type error.
 */
package com.garmevia.ui

import app.bridge.LocationScriptFormatter

class QrReadRejectedAction(
    private val activity: GarmeviaActivity
) : () -> Unit {
    override fun invoke() {
        GarmeviaActivity.runScript(
            activity,
            LocationScriptFormatter.formatEvent(
                "GarmeViaWebAppOpenQRCodeReaderFailed",
                """{error_type: "error", error_data: "QR code read rejected"}"""
            )
        )
    }
}
