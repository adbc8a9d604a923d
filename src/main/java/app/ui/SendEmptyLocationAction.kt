package app.ui

import com.garmevia.ui.LocationCheckAction
import app.bridge.LocationScriptFormatter

/**
 * Forwards an empty (null) location to the web view.
 */
class SendEmptyLocationAction(
    private val holder: LocationCheckAction
) : () -> Unit {
    override fun invoke() {
        val activity = holder.activity
        // A null location tells the page no location is available.
        val script = LocationScriptFormatter.format(activity.locationConfig, null)
        activity.webView?.evaluateJavascript(script, null)
    }
}
