package com.garmevia.log

/**
 * Receives the SDK's log lines.
 */
interface Logger {
    fun log(message: String)
}
