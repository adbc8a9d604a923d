/*
 * Shows an error with a title, a description and a retry button, and swaps the button for a
 * progress bar once retry is tapped. The layout is inflated in init, so the lazy child lookups,
 * which run on first use, resolve against views already inflated. Nothing here hides the view
 * again, so after a retry the caller decides when it goes away.
 */
package com.garmevia.ui.view

import sdk.internal.util.view.hide
import sdk.internal.util.view.show
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.garmevia.garmevia.R

class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val errorTitle: TextView by lazy { findViewById<TextView>(R.id.error_title) }
    private val errorDescription: TextView by lazy { findViewById<TextView>(R.id.error_description) }
    private val retryBtn: Button by lazy { findViewById<Button>(R.id.error_retry_btn) }
    private val retryProgressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.error_retry_progressbar) }

    /**
     * showError sets this true. A tap on retry sets it false before onRetry runs, so onRetry
     * already sees false.
     */
    var isErrorShown = false

    init {
        inflate(context, R.layout.garmevia_error_container, this)
    }

    /**
     * Same as showError, but the title and text come from string resources.
     */
    fun showDefaultError(onRetry: () -> Unit) {
        val title = context.getString(R.string.garmevia_error_view_default_error_title)
        val description = context.getString(R.string.garmevia_error_view_default_error_text)
        showError(title, description, onRetry)
    }

    /**
     * Each call replaces the retry listener, so only the latest onRetry runs. While isErrorShown is
     * true the error is shown with its retry button; a retry hides the button behind the
     * progress bar.
     */
    fun showError(title: String, description: String, onRetry: () -> Unit) {
        isErrorShown = true
        errorTitle.text = title
        errorDescription.text = description
        visibility = View.VISIBLE
        retryBtn.show()
        retryProgressBar.hide()
        retryBtn.setOnClickListener {
            isErrorShown = false
            retryBtn.hide()
            retryProgressBar.show()
            onRetry()
        }
    }
}
