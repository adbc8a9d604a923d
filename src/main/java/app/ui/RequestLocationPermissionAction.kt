/*
 * When invoked, asks for location permission on the holder's activity through ErrorViewUtils,
 * passing 1001 along.
 */
package app.ui

import com.garmevia.ui.LocationCheckAction
import app.model.ErrorViewUtils

/**
 * Requests runtime location permission from the user.
 */
class RequestLocationPermissionAction(
    private val holder: LocationCheckAction
) : () -> Unit {
    override fun invoke() {
        ErrorViewUtils.requestLocationPermission(
            holder.activity,
            1001
        )
    }
}
