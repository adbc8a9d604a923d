package com.garmevia.log

import android.util.Log

/**
 * Writes the SDK's log lines to android.util.Log, only when enabled.
 */
class DefaultLogger(private val enabled: Boolean) : Logger {
    override fun log(message: String) {
        if (enabled) Log.d("Garmevia", message)
    }
}
