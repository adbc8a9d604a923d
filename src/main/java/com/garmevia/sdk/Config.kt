package com.garmevia.sdk

/**
 * SDK settings: baseUrl is the settings server the screen fetches each app's settings from.
 */
class Config private constructor(val baseUrl: String) {

    class Builder {
        private var baseUrl = ""

        fun setBaseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl.trimEnd('/') }

        fun build() = Config(baseUrl)
    }
}
