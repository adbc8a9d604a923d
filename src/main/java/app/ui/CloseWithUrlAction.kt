package app.ui

import android.view.View
import com.garmevia.ui.GarmeviaActivity

/**
 * Click action that saves the current URL for the app, if any, and finishes the activity.
 */
class CloseWithUrlAction(private val activity: GarmeviaActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // The URL is saved only when a web view exists and has a URL; the activity finishes either
        // way.
        activity.webView?.url?.let { url ->
            activity.repository().putFallback(activity.miniApp.appId, url)
        }
        activity.finish()
    }
}
