// Stand-in for Google Play services' fused location: hands on to Android's LocationManager (GPS provider).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
  private final LocationManager locationManager;
  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  public FusedLocationProviderClient(Context context) {
    this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public Task<Location> getLastLocation() {
    return new Task<>(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
  }

  public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
    LocationListener listener = new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        callback.onLocationResult(LocationResult.create(location));
      }
    };
    listeners.put(callback, listener);
    // The request's priority is ignored and only the GPS provider is used, unlike Play services,
    // which chooses sources by priority.
    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener,
        looper != null ? looper : Looper.getMainLooper());
  }

  public void removeLocationUpdates(LocationCallback callback) {
    LocationListener listener = listeners.remove(callback);
    if (listener != null) {
      locationManager.removeUpdates(listener);
    }
  }
}
