/*
 * Window helpers: one draws the layout under a clear status bar, the other shifts a view down by a
 * top margin.
 */
package sdk.core.base.common

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

/**
 * Lays the screen out under a transparent status bar.
 */
fun Activity.setupWindow() {
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.statusBarColor = Color.TRANSPARENT
}

/**
 * Does nothing when the view's layout params carry no margins.
 */
fun View.applyTopInset(inset: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.also {
        it.topMargin = inset
        layoutParams = it
    }
}
