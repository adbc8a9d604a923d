package app.storage;

import org.jetbrains.annotations.NotNull;

/**
 * Per-app permission flags; every method requires a non-null app id.
 */
public interface EntryStore {
  void saveCameraPermission(@NotNull String appId);

  boolean hasCameraPermission(@NotNull String appId);

  void saveLocationPermission(@NotNull String appId);

  boolean hasLocationPermission(@NotNull String appId);
}
