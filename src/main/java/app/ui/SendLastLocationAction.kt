package app.ui

import app.bridge.LocationScriptFormatter
import com.garmevia.ui.LocationCheckAction

/**
 * Forwards an empty (null) location to the web view.
 */
class SendLastLocationAction(
    private val holder: LocationCheckAction
) : () -> Unit {
    override fun invoke() {
        val activity = holder.activity
        // A null location lets the web page handle the missing location itself.
        val script = LocationScriptFormatter.format(activity.locationConfig, null)
        activity.webView?.evaluateJavascript(script, null)
    }
}
