package com.garmevia.ui

import app.callback.ActivityHolder
import app.callback.HttpClients
import app.callback.ResponseCallback
import com.garmevia.sdk.Garmevia
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * The screen's presenter: fetches the mini app's settings from the configured server and logs
 * what the screen starts.
 */
class GarmeviaPresenter(private val activity: GarmeviaActivity) {

    fun loadSettings(appId: String) {
        Garmevia.logger.log("Loading settings for $appId")
        val url = "${Garmevia.config.baseUrl}/$appId".toHttpUrlOrNull()
            ?: return activity.onError(IOException("No settings server configured"))
        HttpClients.client.newCall(Request.Builder().url(url).build())
            .enqueue(ResponseCallback(ActivityHolder(activity), activity))
    }

    fun notifyQrScanStarted(appId: String) {
        Garmevia.logger.log("QR scan started for $appId")
    }
}
