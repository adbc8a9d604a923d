/*
 * Visibility shortcuts, with hide using GONE so the view frees its space, and a light status bar
 * switch.
 */
package sdk.internal.util.view

import android.app.Activity
import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    if (visible) show() else hide()
}

/**
 * Dark status bar icons, for a light bar.
 */
fun Activity.setLightStatusBar() {
    // Keeps the flags already set.
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}
