/*
 * On any error reported through onReceivedError, shows the activity's default error view with a
 * retry action that reloads the WebView. When a page finishes loading and no error is shown, it
 * posts ErrorViewRunnable to the error view after 300 ms.
 */
package com.garmevia.ui

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.error.ErrorViewRunnable

class ErrorWebViewClient(val activity: GarmeviaActivity) : WebViewClient() {
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        GarmeviaActivity.run {
            errorView(activity).showDefaultError(
                WebViewReloadAction(this@ErrorWebViewClient)
            )
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        GarmeviaActivity.run {
            val errorView = errorView(activity)
            if (!errorView.isErrorShown) {
                errorView.postDelayed(ErrorViewRunnable(errorView), 300)
            }
        }
    }
}
