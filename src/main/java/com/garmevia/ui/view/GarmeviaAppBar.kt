/*
 * Styles a top app bar and the host Activity's status bar from navigation requests. When its
 * parent is a ConstraintLayout, it pins the content view either below the bar or to the parent's
 * top. set merges each request into the fields, so a null entry keeps the value from an earlier
 * call, and then takes a transparent or an opaque path. applyScrollColors fades the background in
 * from scrollOffset. Status bar changes happen only when the context is an Activity.
 */
package com.garmevia.ui.view

import app.bridge.event.NavigationRequest
import sdk.internal.util.view.setLightStatusBar
import sdk.internal.util.view.setVisible
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils
import com.garmevia.garmevia.R

class GarmeviaAppBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val toolbar: View by lazy { findViewById<View>(R.id.toolbar) }
    private val backBtn: ImageButton? by lazy { findViewById<ImageButton>(R.id.back_button) }
    private val titleTV: TextView? by lazy { findViewById<TextView>(R.id.title) }

    /**
     * Must be assigned before set or updateLayout reach a ConstraintLayout parent; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var contentView: View
    /**
     * Only applyScrollColors reads this, and the caller sets it. An offset of 0 gives a fully
     * transparent background, and 256 or more gives an opaque one.
     */
    var scrollOffset = 0
    var transparent: Boolean = false
    var toolbarVisible: Boolean = false
    /**
     * set never changes this; it only chooses the status bar colour in updateLayout.
     */
    var statusBarTransparent: Boolean = false
    var autoTheme: Boolean = false
    var foregroundColor: Int = Color.BLACK
    var toolbarColor: Int = Color.BLACK
    private var backgroundColor: Int = Color.WHITE

    init {
        inflate(context, R.layout.garmevia_appbar, this)
    }

    fun setNavigationOnClickListener(listener: (View) -> Unit) {
        backBtn?.setOnClickListener { listener(it) }
    }

    fun set(navigationBar: NavigationRequest) {
        navigationBar.backgroundColor?.also { backgroundColor = Color.parseColor(it) }
        navigationBar.toolbarColor?.also { toolbarColor = Color.parseColor(it) }
        navigationBar.transparent?.also { transparent = it }
        navigationBar.autoTheme?.also { autoTheme = it }
        navigationBar.foregroundColor?.also { foregroundColor = Color.parseColor(it) }
        navigationBar.title?.also { titleTV?.text = it }
        navigationBar.toolbarVisible?.also {
            toolbar.setVisible(it)
            toolbarVisible = it
        }
        navigationBar.backVisible?.also {
            backBtn?.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Transparent with a visible toolbar overlays the content: the background is cleared, the
        // content is pinned to the parent top, and the toolbar is painted foregroundColor. Opaque
        // with a visible toolbar pushes the content below the bar. Either mode with a hidden
        // toolbar falls through to updateLayout at the end.
        if (transparent) {
            // White has a luminance of about 1, so this takes the light status bar path.
            changeStatusTheme(Color.WHITE)
            if (toolbarVisible) {
                setBackgroundColor(Color.TRANSPARENT)
                updateLayout()
                applyToolbarColor(foregroundColor)
                if (autoTheme) {
                    applyScrollColors()
                }
                return
            }
        } else {
            setBackgroundColor(backgroundColor)
            changeStatusTheme(backgroundColor)
            applyToolbarColor(toolbarColor)
            if (toolbarVisible) {
                setStatusBarColor(backgroundColor)
                // Content starts below the app bar
                (parent as? ConstraintLayout)?.also {
                    ConstraintSet().also { set ->
                        set.clone(it)
                        set.connect(contentView.id, ConstraintSet.TOP, R.id.app_bar, ConstraintSet.BOTTOM)
                        set.applyTo(it)
                    }
                }

                return
            }
        }
        updateLayout()
    }

    private fun updateLayout() {
        if (statusBarTransparent) {
            setStatusBarColor(Color.TRANSPARENT)
        } else {
            setStatusBarColor(Color.WHITE)
        }

        (context as? Activity)?.setLightStatusBar()
        // Content starts at the top of the parent
        (parent as? ConstraintLayout)?.also {
            ConstraintSet().also { set ->
                set.clone(it)
                set.connect(contentView.id, ConstraintSet.TOP, it.id, ConstraintSet.TOP)
                set.applyTo(it)
            }
        }
    }

    private fun setStatusBarColor(color: Int) {
        (context as? Activity)?.also { it.window.statusBarColor = color }
    }

    private fun changeStatusTheme(color: Int) {
        (context as? Activity)?.also {

            // Perceived brightness of the color, from 0 to 1
            val luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255

            // For example, pure black gives 0 and takes this branch. A grey of 0x80 in every
            // channel gives 128/255 ≈ 0.502 and takes the light branch.
            if (luminance < 0.5) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // M = 23
                    // Infix or and and run left to right, so this adds LAYOUT_FULLSCREEN, then
                    // clears LIGHT_STATUS_BAR and keeps any other flags. The older branch below
                    // replaces all flags with LAYOUT_FULLSCREEN alone.
                    it.window.decorView.systemUiVisibility =
                        (it.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                }
                else {
                    it.window.decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                }
            } else {
                it.setLightStatusBar()
            }
        }
    }

    fun applyScrollColors() {
        // Background alpha follows the scroll offset
        var backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255)
        if (scrollOffset < 256) {
            // Keeps the RGB bits and uses scrollOffset as alpha, so an offset of 64 gives alpha 64
            // of 255.
            backgroundColor = backgroundColor and 0xFFFFFF or (scrollOffset shl 24)
        }
        // Past 128 the toolbar switches to toolbarColor and the status icons are chosen from
        // foregroundColor. At 128 or below the two colours swap roles.
        if (scrollOffset > 128) {
            applyToolbarColor(toolbarColor)
            changeStatusTheme(foregroundColor)
        } else {
            applyToolbarColor(foregroundColor)
            changeStatusTheme(toolbarColor)
        }
        setBackgroundColor(backgroundColor)
        setStatusBarColor(backgroundColor)
    }

    private fun applyToolbarColor(color: Int) {
        titleTV?.setTextColor(color)
        backBtn?.setColorFilter(color)
    }
}
