package app.ui

import android.location.Location
import app.bridge.LocationScriptFormatter
import com.garmevia.ui.LocationCheckAction
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Handles the result of a fused-location request.
 *
 * If a last-known location is available, forwards it immediately.
 * Otherwise starts a one-shot location update and forwards the first result.
 */
class LocationUpdateListener(
    private val holder: LocationCheckAction
) : OnCompleteListener<Location?> {
    override fun onComplete(task: Task<Location?>) {
        // A failed task or a null result means no last-known location, which triggers a fresh
        // update request.
        val location = if (task.isSuccessful) task.getResult() else null
        if (location != null) {
            val activity = holder.activity
            val script = LocationScriptFormatter.format(activity.locationConfig, location)
            // Skipped silently when there is no current web view.
            activity.webView?.evaluateJavascript(script, null)
        } else {
            // Start a one-shot location update.
            holder.activity.fusedLocationClient.requestLocationUpdates(
                LocationRequest.create().setInterval(5000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY),
                object : LocationCallback() {
                    override fun onLocationResult(result: LocationResult) {
                        val activity = holder.activity
                        val script = LocationScriptFormatter.format(activity.locationConfig, result.lastLocation)
                        activity.webView?.evaluateJavascript(script, null)
                        // Removing this callback after the first result makes the request
                        // one-shot; without it updates keep arriving every interval.
                        holder.activity.fusedLocationClient.removeLocationUpdates(this)
                    }
                },
                null
            )
        }
    }
}
