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
        GarmeviaActivity.webViewOf(activity)?.url?.let { url ->
            activity.repository().saveLastUrl(GarmeviaActivity.configOf(activity).getAppId(), url)
        }
        activity.finish()
    }
}
