package com.garmevia.ui

import app.bridge.LocationScriptFormatter

class LocationSendAction(
    private val activity: GarmeviaActivity
) : () -> Unit {
    override fun invoke() {
        // Sends the pending location request with null as the second argument to the formatter.
        GarmeviaActivity.runScript(
            activity,
            LocationScriptFormatter.format(
                activity.locationConfig,
                null,
            )
        )
    }
}
