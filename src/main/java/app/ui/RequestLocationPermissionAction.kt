package app.ui

import app.model.ErrorViewUtils

/**
 * Requests runtime location permission from the user.
 */
class RequestLocationPermissionAction(
    private val holder: ActivityHolder
) : () -> Unit {
    override fun invoke() {
        ErrorViewUtils.requestLocationPermission(
            holder.activity,
            1001
        )
    }
}
