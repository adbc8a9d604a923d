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
        val outer = holder.activity
        // A null location lets the web page handle the missing location itself.
        val script = LocationScriptFormatter.format(outer.locationConfig, null)
        outer.webView?.evaluateJavascript(script, null)
    }
}
