package app.ui

import com.garmevia.ui.GarmeviaActivity

/**
 * Callback that passes the holder's activity to [GarmeviaActivity.onClosed].
 */
class ActivityCloseCallback(private val holder: GarmeviaActivity.CloseHolder) : () -> Unit {
    override fun invoke() {
        // Uses the activity stored in the holder when invoked, not one captured at construction.
        GarmeviaActivity.onClosed(holder.activity)
    }
}
