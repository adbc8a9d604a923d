/*
 * Checks whether the GPS provider is enabled before fetching a location. If it is, it asks the
 * fused client for the last known location and passes completion to LocationUpdateListener. If
 * not, it shows an error dialog whose positive button opens the location settings and whose
 * negative button runs SendLastLocationAction.
 */
package com.garmevia.ui

import android.location.LocationManager
import com.garmevia.garmevia.R
import app.model.showErrorDialog
import app.ui.LocationUpdateListener
import app.ui.SendLastLocationAction
import app.ui.OpenLocationSettingsAction

class LocationCheckAction(val activity: GarmeviaActivity) : () -> Unit {
    override fun invoke() {
        activity.run {
            val locationManager = locationManager.value
            // Only GPS_PROVIDER is checked, so network-based location on its own counts as
            // disabled.
            val isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (isLocationEnabled) {
                val lastLocationTask = fusedLocationClient.lastLocation
                lastLocationTask.addOnCompleteListener(LocationUpdateListener(this@LocationCheckAction))
            } else {
                // Title and negative button text keep their defaults
                activity.showErrorDialog(
                    message = getString(R.string.garmevia_system_location_disabled_text),
                    positiveButtonText = getString(R.string.garmevia_open_location_settings_btn),
                    onNegativeClick = SendLastLocationAction(this@LocationCheckAction),
                    onPositiveClick = OpenLocationSettingsAction(this@LocationCheckAction),
                )
            }
        }
    }
}
