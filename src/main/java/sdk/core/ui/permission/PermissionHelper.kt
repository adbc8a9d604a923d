/*
 * Holds one shared set of callbacks and runs exactly one for a permission result: all granted,
 * refused but still askable, or refused for good.
 */
package sdk.core.ui.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * Routes a runtime permission answer to the callbacks the screen set before asking.
 */
object PermissionHelper {
    var onAccess: () -> Unit = {}
    var onDenied: () -> Unit = {}
    var onForeverDenied: () -> Unit = {}

    fun handlePermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when {
            // An empty grantResults never counts as granted and falls through to the rationale
            // check.
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } -> onAccess()
            permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> onDenied()
            else -> onForeverDenied()
        }
    }
}
