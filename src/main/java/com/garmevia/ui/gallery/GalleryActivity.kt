/*
 * Displays a swipeable list of images passed as a string list extra, with a current/total counter
 * and a back button. The adapter reports a change through a callback that sets imageChanged.
 * finish turns that flag into the activity result, so the caller learns whether any image changed.
 */
package com.garmevia.ui.gallery

import sdk.core.base.common.applyTopInset
import sdk.core.base.common.setupWindow
import sdk.core.ui.gallery.ImageGalleryAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import com.garmevia.garmevia.R

internal class GalleryActivity : Activity() {
    private var imageChanged = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.garmevia_activity_gallery)
        setupWindow()
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val imagesIndicator = findViewById<TextView>(R.id.indicator)
        val backBtn = findViewById<View>(R.id.back_btn)
        ViewCompat.setOnApplyWindowInsetsListener(backBtn, InsetsListener(backBtn))
        val images = intent.getStringArrayListExtra("images") ?: emptyList()

        // The counter starts at 1 because the pager opens on the first page, before any page
        // change callback fires.
        imagesIndicator.text = "1/${images.size}"
        viewPager.adapter = ImageGalleryAdapter(images) { imageChanged = true }
        viewPager.registerOnPageChangeCallback(PageChangeListener(imagesIndicator, images))
        backBtn.setOnClickListener { finish() }
    }

    override fun finish() {
        // Every close that goes through finish, including the back button, sets the result first.
        // It is RESULT_OK once any image changed and RESULT_CANCELED otherwise.
        setResult(if (imageChanged) RESULT_OK else RESULT_CANCELED)
        super.finish()
    }

    class InsetsListener internal constructor(private val anchor: View?) : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            anchor?.let { view ->
                view.applyTopInset(
                        insets.systemWindowInsetTop
                )
            }
            // Only the back button gets the top system inset. The insets are then consumed so they
            // are not dispatched further.
            return insets.consumeSystemWindowInsets()
        }
    }
}
