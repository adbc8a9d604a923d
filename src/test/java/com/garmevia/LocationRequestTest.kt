/*
 * Robolectric tests of requestLocation. After consent, the page should get the last known fix. It
 * gets location_unavailable when GPS is off and the dialog is declined or backed out of, or when
 * the permission is refused. Once the permission is granted, only the first simulated fix is sent.
 */
package com.garmevia

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.LocationUpdateListener
import com.garmevia.garmevia.R
import com.garmevia.ui.GarmeviaActivity
import com.garmevia.ui.LocationCheckAction
import com.google.android.gms.tasks.Task
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LocationRequestTest {
    /**
     * Asserts that the latest script run in the web view contains the given text.
     */
    private fun GarmeviaActivity.sent(s: String) = assertTrue(Screens.lastScript(this)!!.contains(s))

    /**
     * A GPS fix whose time grows with the latitude: 1.5 truncates to 1 and gives 9,000,000,000 ns,
     * and 4.5 gives 36,000,000,000.
     */
    private fun at(lat: Double) = Location(GPS_PROVIDER).apply { latitude = lat; longitude = 2.5; elapsedRealtimeNanos = lat.toLong() * 9_000_000_000 }

    /**
     * Posts a location request and accepts its consent dialog with OK.
     */
    private fun consent(a: GarmeviaActivity, id: Int): GarmeviaActivity {
        a.postMessage("requestLocation", """{"id":$id}""")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        return a
    }

    @Test
    fun sendsTheKnownLocationThenNoneWhenGpsIsOffAndRefused() {
        val a = Screens.open()
        shadowOf(a.application).grantPermissions(ACCESS_FINE_LOCATION)
        val gps = shadowOf(a.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(GPS_PROVIDER, true)
        gps.setLastKnownLocation(GPS_PROVIDER, at(1.5))
        consent(a, 9).sent("""{"request":{"id":9},"latitude":1.5,"longitude":2.5""")
        // An empty body should be answered with an empty request object.
        a.postMessage("requestLocation", "")
        shadowOf(Looper.getMainLooper()).idle()
        a.sent("""{"request":{},"latitude":1.5""")
        gps.setProviderEnabled(GPS_PROVIDER, false)
        // With GPS off a dialog appears. Declining it, and later backing out of it, each send
        // location_unavailable, and no activity is started.
        a.postMessage("requestLocation", """{"id":10}""")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        a.sent("""{"request":{"id":10},"error_type":"location_unavailable"}""")
        a.postMessage("requestLocation", """{"id":11}""")
        ShadowDialog.getLatestDialog().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        a.sent("""{"request":{"id":11},"error_type":"location_unavailable"}""")
        assertNull(shadowOf(a).nextStartedActivityForResult)
    }

    @Test
    fun refusedPermissionSendsNoneAndGrantedOneSendsOnlyTheFirstFix() {
        val a = consent(Screens.open(), 3)
        // Without the permission, consent leads to a request with code 1001, which the results
        // below reuse.
        assertEquals(1001, shadowOf(a).lastRequestedPermission.requestCode)
        a.onRequestPermissionsResult(1001, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_DENIED))
        a.sent("""{"request":{"id":3},"error_type":"location_unavailable"}""")
        val gps = shadowOf(a.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(GPS_PROVIDER, true)
        shadowOf(a.application).grantPermissions(ACCESS_FINE_LOCATION)
        a.onRequestPermissionsResult(1001, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_GRANTED))
        // The last script still holding 4.5 shows that the 6.5 fix sent nothing.
        for (lat in listOf(4.5, 6.5)) {
            gps.simulateLocation(at(lat))
            shadowOf(Looper.getMainLooper()).idle()
        }
        a.sent(""""latitude":4.5""")
        // After the update listener sees a failed task, a fresh fix at 7.5 should reach the page.
        LocationUpdateListener(LocationCheckAction(a)).onComplete(Task(null, IllegalStateException("no service")))
        gps.simulateLocation(at(7.5))
        shadowOf(Looper.getMainLooper()).idle()
        a.sent(""""latitude":7.5""")
    }
}
