package sdk.core.ui.scanner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the app's system settings; the scanner checks the permission again on result 1001.
 */
class OpenSettingsClickListener(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivityForResult(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)),
            1001
        )
    }
}
