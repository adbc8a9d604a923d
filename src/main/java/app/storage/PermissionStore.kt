/*
 * Records, per app id, whether camera and location permission were saved, as boolean flags in one
 * shared preferences file with keys prefixed by the app id.
 */
package app.storage

import android.content.Context

class PermissionStore(context: Context): EntryStore {
    private val prefs = context.getSharedPreferences("GarmeviaSDK_Permissions", Context.MODE_PRIVATE)
    private val editor = prefs.edit()

    /**
     * commit writes synchronously, and this class only ever sets the flag to true.
     */
    override fun saveCameraPermission(appId: String) {
        editor.putBoolean("${appId}_has_camera_permission", true).commit()
    }

    /**
     * An app id that was never saved reads as false.
     */
    override fun hasCameraPermission(appId: String): Boolean {
        return prefs.getBoolean("${appId}_has_camera_permission", false)
    }

    override fun saveLocationPermission(appId: String) {
        editor.putBoolean("${appId}_has_location_permission", true).commit()
    }

    override fun hasLocationPermission(appId: String): Boolean {
        return prefs.getBoolean("${appId}_has_location_permission", false)
    }
}
