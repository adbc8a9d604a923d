/*
 * Shows a more button and a close button split by a divider, inflated in init, and recolours them
 * for one of two themes. Callers attach click handlers through the two setters and call set
 * whenever the toggle changes. set can run any number of times because each branch overwrites the
 * same styled properties.
 */
package com.garmevia.ui.view

import app.bridge.event.ToggleState
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.garmevia.garmevia.R

class ActionButtonsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0

) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * These are filled by initViews during construction. One stays null only if the layout lacks
     * its id, and then every ?. call on it below does nothing.
     */
    private var moreButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var divider: View? = null
    private var container: LinearLayout? = null

    init {
        initViews()
    }

    /**
     * Each call replaces the previous click listener on the button.
     */
    fun setOnMoreClickListener(listener: (View) -> Unit) {
        moreButton?.setOnClickListener {
            listener(it)
        }
    }

    fun setOnCloseClickListener(listener: (View) -> Unit) {
        closeButton?.setOnClickListener {
            listener(it)
        }
    }

    /**
     * Enabled picks the light background with black icons, and disabled picks the dark background
     * with white icons. Both branches set the same four properties, so no styling from an earlier
     * call survives.
     */
    fun set(actionButtons: ToggleState) {
        if (actionButtons.enabled) {
            container?.setBackgroundResource(R.drawable.garmevia_action_buttons_bg_light)
            moreButton?.imageTintList = ColorStateList.valueOf(Color.BLACK)
            closeButton?.imageTintList = ColorStateList.valueOf(Color.BLACK)
            divider?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#E5E5E5"))
        } else {
            container?.setBackgroundResource(R.drawable.garmevia_action_buttons_bg_dark)
            moreButton?.imageTintList = ColorStateList.valueOf(Color.WHITE)
            closeButton?.imageTintList = ColorStateList.valueOf(Color.WHITE)
            divider?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#aaFFFFFF"))
        }
    }

    private fun initViews() {
        inflate(context, R.layout.garmevia_action_buttons, this)
        moreButton = findViewById(R.id.more_button)
        closeButton = findViewById(R.id.close_button)
        divider = findViewById(R.id.divider)
        container = findViewById(R.id.container)
    }
}
