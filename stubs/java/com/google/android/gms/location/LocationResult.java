// Stand-in for Google Play services' LocationResult: holds one location.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
  private final Location lastLocation;

  private LocationResult(Location lastLocation) {
    this.lastLocation = lastLocation;
  }

  public static LocationResult create(Location location) {
    return new LocationResult(location);
  }

  public Location getLastLocation() {
    return lastLocation;
  }
}
