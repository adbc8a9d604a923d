package app.ui

import android.content.Intent
import android.provider.Settings
import com.garmevia.ui.LocationCheckAction

/**
 * Opens system location settings for the user to enable location services.
 */
class OpenLocationSettingsAction(
    private val holder: LocationCheckAction
) : () -> Unit {
    override fun invoke() {
        holder.activity.startActivityForResult(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
            1002
        )
    }
}
