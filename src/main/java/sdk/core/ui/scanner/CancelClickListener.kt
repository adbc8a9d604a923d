/*
 * A no-argument callback that closes the given activity when invoked.
 */
package sdk.core.ui.scanner

import android.app.Activity

class CancelClickListener(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
