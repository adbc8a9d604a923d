package app.ui

import android.view.View
import com.garmevia.ui.GarmeviaActivity

/**
 * Click action that shows the activity's popup menu, if there is one.
 */
class MenuClickAction(private val activity: GarmeviaActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // Does nothing when the activity has no popup menu.
        activity.popupMenu?.show()
    }
}
