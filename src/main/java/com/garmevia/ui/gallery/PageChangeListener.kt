package com.garmevia.ui.gallery

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

/**
 * Writes "current/total" into the indicator whenever a page is selected.
 */
class PageChangeListener(
    private val indicator: TextView,
    private val images: List<String>,
) : ViewPager2.OnPageChangeCallback() {
    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        indicator.text = "${position + 1}/${images.size}"
    }
}
