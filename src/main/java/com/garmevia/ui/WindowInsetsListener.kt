package com.garmevia.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.util.Counter

object WindowInsetsListener : OnApplyWindowInsetsListener {
    /**
     * Saves the top inset globally, then consumes all system insets so child views receive none.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Remembers the top system window inset before consuming the insets
        Counter.topInset = insets.systemWindowInsetTop
        return insets.consumeSystemWindowInsets()
    }
}
