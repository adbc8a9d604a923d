/*
 * Robolectric test of the gallery. The page's setItems message should start GalleryActivity, whose
 * pager and indicator follow the current image. Its back button returns RESULT_OK once an image
 * has loaded.
 */
package com.garmevia

import android.app.Activity.RESULT_OK
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.garmevia.garmevia.R
import com.garmevia.ui.gallery.GalleryActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    @Test
    fun swipesToTheThirdOfThreeImagesAndReportsTheChangeOnClose() {
        val a = Screens.open()
        val urls = (1..3).map { i ->
            val f = File(a.cacheDir, "$i.png")
            // Writes real 4 by 4 PNGs to the cache so Picasso has files to decode. Each URI is
            // quoted, so the list prints as a JSON array.
            f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            "\"${Uri.fromFile(f)}\""
        }
        a.postMessage("setItems", """{"items":$urls}""")
        val g = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val counter = g.findViewById<TextView>(R.id.indicator)
        assertEquals("1/3", counter.text.toString())
        val pager = g.findViewById<ViewPager2>(R.id.view_pager)
        // Jumps to index 2 without animation; the indicator shows position plus one over the
        // count, so 3/3.
        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3/3", counter.text.toString())
        // Advances the looper one second at a time until the first page holds a drawable, because
        // Picasso decodes off the main thread.
        Screens.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            ((pager.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView).drawable != null
        }
        g.findViewById<View>(R.id.back_btn).performClick()
        assertEquals(RESULT_OK, shadowOf(g).resultCode)
    }
}
