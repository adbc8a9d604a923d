// Stand-in for Google Play services' LocationRequest: interval and priority.
package com.google.android.gms.location;

public class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;

  private long interval;
  private int priority = PRIORITY_HIGH_ACCURACY;

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public LocationRequest setInterval(long interval) {
    this.interval = interval;
    return this;
  }

  /**
   * Unlike Play services, this stub offers no getPriority.
   */
  public LocationRequest setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  public long getInterval() {
    return interval;
  }
}
