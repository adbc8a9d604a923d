package com.garmevia.js.params

/**
 * An event the page asks the SDK to dispatch back to it; data is a JSON text.
 */
class CustomEvent(
    val type: String,
    val data: String,
)
