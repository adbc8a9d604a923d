/*
 * Retry action that reloads the activity's WebView and does nothing when webView is null.
 */
package com.garmevia.ui

class WebViewReloadAction(
    private val client: ErrorWebViewClient
) : () -> Unit {

    override fun invoke() {
        client.activity.webView?.reload()
    }
}
