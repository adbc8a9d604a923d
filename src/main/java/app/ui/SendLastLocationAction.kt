package app.ui

import app.bridge.LocationScriptFormatter
import com.garmevia.ui.GarmeviaActivity

/**
 * Forwards an empty (null) location to the web view.
 */
class SendLastLocationAction(
    private val holder: GarmeviaActivity.LocationCheckAction
) : () -> Unit {
    override fun invoke() {
        val outer = holder.activity
        // A null location lets the web page handle the missing location itself.
        val script = LocationScriptFormatter.format(outer.locationConfig, null)
        outer.currentWebView()?.evaluateJavascript(script, null)
    }
}
