/*
 * Turns the settings server's JSON into a MiniAppSettings and holds two small screen helpers, one
 * hiding the error view and one asking Android for fine location. The raw JSON text is kept as the
 * last constructor argument.
 */
package app.model

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import com.garmevia.ui.view.ErrorView
import org.json.JSONObject
import sdk.internal.util.view.hide

object ErrorViewUtils {

    /**
     * Reads the settings server's JSON; a missing field or an unknown status throws.
     */
    @JvmStatic
    fun parseSettings(json: String): MiniAppSettings {
        val root = JSONObject(json)
        val colors = root.getJSONObject("colors")
        val miniapp = root.getJSONObject("miniapp")
        val hostapp = root.getJSONObject("hostapp")
        // requiredFields is optional: when it is absent, List(0) never runs its lambda, so
        // fields!! is never reached.
        val fields = miniapp.optJSONArray("requiredFields")
        // valueOf needs status to equal a VerificationStatus constant name exactly, case included.
        return MiniAppSettings(
            VerificationStatus.valueOf(root.getString("status")),
            root.getInt("version"),
            ThemeColors(colors.getString("primaryColor"), colors.getString("secondaryColor"), colors.getString("tertiaryColor")),
            MiniAppInfo(
                miniapp.getString("name"),
                miniapp.getString("description"),
                miniapp.getString("logo"),
                miniapp.getString("url"),
                List(fields?.length() ?: 0) { fields!!.getString(it) },
            ),
            HostApp(hostapp.getString("name"), hostapp.getString("logo")),
            json,
        )
    }

    /**
     * Takes the error view away once a page has finished loading with no error shown.
     */
    @JvmStatic
    fun hideError(errorView: ErrorView) {
        errorView.hide()
    }

    @JvmStatic
    fun requestLocationPermission(activity: Activity, requestCode: Int) {
        // The answer arrives in the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
    }
}
