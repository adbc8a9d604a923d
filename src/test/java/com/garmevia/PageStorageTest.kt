/*
 * Robolectric tests of per-app storage. The page sets typed values, pages through the keys, and
 * removes or resets them. The stores are also checked directly: each app id is kept apart, and a
 * fallback URL can be read only once.
 */
package com.garmevia

import app.storage.MiniAppPrefs
import app.storage.PermissionStore
import app.storage.RecordStore
import app.storage.SharedHostStore
import com.garmevia.ui.GarmeviaActivity
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PageStorageTest {
    /**
     * Posts a message and returns the data part of the latest script, from after "data: " to the
     * end of that line.
     */
    private fun GarmeviaActivity.ask(type: String, json: String): String {
        postMessage(type, json)
        return Screens.lastScript(this)!!.substringAfter("data: ").substringBefore("\n")
    }

    @Test
    fun pageStoresTypedValuesListsRemovesAndResets() {
        val a = Screens.open()
        // Each entry is (name to type) to value, so forEach destructures it into that pair and the
        // JSON value.
        listOf("s" to "string" to "\"x\"", "i" to "int" to "7", "l" to "long" to "8", "b" to "boolean" to "true", "f" to "float" to "1.5")
            .forEach { (nt, v) -> a.postMessage("setProperty", """{"name":"${nt.first}","type":"${nt.second}","value":$v}""") }
        assertEquals("""{"s":"x","i":7,"l":8,"b":true,"f":1.5}""", a.ask("queryValues", """{"keys":["s","i","l","b","f"]}"""))
        // Pages of three at offsets 0, 3 and 6 over five keys hold 3, 2 and 0 names, and all five
        // together.
        val pages = listOf(0, 3, 6).map { JSONArray(a.ask("listRange", """{"limit":3,"offset":$it}""")).let { j -> List(j.length(), j::getString) } }
        assertEquals(listOf(3, 2, 0), pages.map { it.size })
        assertEquals(setOf("s", "i", "l", "b", "f"), pages.flatten().toSet())
        a.postMessage("removeItem", """{"key":"s"}""")
        // A removed key reads back as null rather than missing.
        assertEquals("""{"s":null}""", a.ask("queryValues", """{"keys":["s"]}"""))
        a.postMessage("reset", "")
        assertEquals("[]", a.ask("listRange", """{"limit":9,"offset":0}"""))
    }

    @Test
    fun storesKeepAppsApartAndReadTheLastUrlOnce() {
        val c = RuntimeEnvironment.getApplication()
        val host = SharedHostStore(c)
        host.putFallback("a", "u")
        assertEquals("u", host.getFallback("a"))
        // Reading the fallback clears it.
        assertNull(host.getFallback("a"))
        val flags = PermissionStore(c)
        flags.saveCameraPermission("a")
        flags.saveLocationPermission("b")
        assertEquals(listOf(true, false, false, true), listOf(flags.hasCameraPermission("a"), flags.hasLocationPermission("a"), flags.hasCameraPermission("b"), flags.hasLocationPermission("b")))
        // Values written through one instance for app a show in a new instance, while app b sees
        // none of them.
        MiniAppPrefs(c, "a").putValue("k", 1)
        MiniAppPrefs(c, "a").putValue("m", 2)
        assertEquals(1, (MiniAppPrefs(c, "a") as RecordStore).listRange(0, 1).size)
        assertEquals(mapOf("k" to null), MiniAppPrefs(c, "b").queryValues(arrayOf("k")))
    }
}
