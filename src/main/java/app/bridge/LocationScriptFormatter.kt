package app.bridge

import android.location.Location
import org.json.JSONObject

/**
 * Builds the scripts that answer the page, as 'GarmeViaWebAppEvent' events with a type and data.
 */
object LocationScriptFormatter {

    /**
     * Answers the pending location request; a null location tells the page none is available.
     */
    fun format(locationConfig: String?, location: Location?): String {
        val data = JSONObject().put("request", locationConfig?.let { JSONObject(it) })
        if (location == null) {
            data.put("error_type", "location_unavailable")
        } else {
            data.put("latitude", location.latitude).put("longitude", location.longitude).put("accuracy", location.accuracy.toDouble())
        }
        return formatEvent("GarmeViaWebAppRequestLocation", data.toString())
    }

    fun formatEvent(type: String, data: String): String =
        """
            window.dispatchEvent(new window.CustomEvent('GarmeViaWebAppEvent', {
                bubbles: false,
                cancelable: false,
                detail: {
                    type: '$type',
                    data: $data
                }
            }))
            """
}
