/*
 * A single tab of a bottom bar. bindTab wires an inflated item to its tab data, setOptions stores
 * the two colours, and setState paints the label and icon with one of them. The colours are read
 * only when setState runs, so setOptions must come first for new colours to show. Child fields
 * that bindTab does not find stay null, and calls on them are skipped.
 */
package com.garmevia.ui.view

import app.bridge.event.TabBarConfig
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garmevia.garmevia.R
import com.squareup.picasso.Picasso

class BottomTabItem : LinearLayout {

    companion object {

        /**
         * The view must already hold the tab child ids. Weight 1 lets tabs share a horizontal
         * LinearLayout's spare width equally. An empty tabIcon keeps the layout's icon; otherwise
         * Picasso loads it asynchronously.
         */
        fun bindTab(view: BottomTabItem, info: TabBarConfig.Tab, onClick: (view: View) -> Unit) {
            // tabId has a private setter, which this companion can still use because it is
            // declared inside the class.
            view.tabId = info.tabId
            view.icon = view.findViewById(R.id.tab_icon)
            view.label = view.findViewById(R.id.tab_name)
            view.badgeDot = view.findViewById(R.id.tab_badge_dot)
            view.badgeValue = view.findViewById(R.id.tab_badge_value)

            view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1F)

            view.label?.text = info.tabName

            view.setOnClickListener(onClick)

            if (info.tabIcon.isNotEmpty()) {
                Picasso.get().load(info.tabIcon).into(view.icon)
            }
        }
    }

    var tabId: Int = 0
        private set
    var badgeDot: View? = null
    var label: TextView? = null
    var badgeValue: TextView? = null
    var icon: ImageView? = null
    var activeColor: Int = Color.BLACK
    var inactiveColor: Int = Color.GRAY


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A null option keeps the current colour, so the black and gray defaults survive partial
     * options. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    fun setOptions(options: TabBarConfig.Options) {
        options.color?.also { inactiveColor = Color.parseColor(it) }
        options.selectedColor?.also { activeColor = Color.parseColor(it) }
    }

    /**
     * The selected state uses activeColor for both the text and the icon tint; otherwise both use
     * inactiveColor.
     */
    fun setState(enabled: Boolean) {
        if (enabled) {
            label?.setTextColor(activeColor)
            icon?.setColorFilter(activeColor)
        } else {
            label?.setTextColor(inactiveColor)
            icon?.setColorFilter(inactiveColor)
        }
    }
}
