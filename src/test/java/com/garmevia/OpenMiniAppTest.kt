/*
 * Robolectric test that opening the demo mini app by id ends with its index page loaded in the web
 * view.
 */
package com.garmevia

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpenMiniAppTest {
    @Test
    fun opensTheMiniAppFromItsIdAndLoadsItsUrl() {
        val activity = Screens.open("demo")
        assertEquals("https://demo.garmevia.test/index.html", Screens.loadedUrl(activity))
    }
}
