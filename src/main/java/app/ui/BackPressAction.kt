package app.ui

import android.view.View
import com.garmevia.ui.GarmeviaActivity

/**
 * Click action that triggers back navigation.
 */
class BackPressAction(private val activity: GarmeviaActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // Same path as the system back button.
        activity.onBackPressed()
    }
}
