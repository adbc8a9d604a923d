package app.storage;

import app.model.MiniAppSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cache keyed by string, holding settings entries, tokens and a separate fallback value per
 * key.
 */
public interface ResponseCache {
  void putEntry(@NotNull String key, @NotNull MiniAppSettings entry);

  /**
   * Returns null when no settings entry is stored for the key.
   */
  @Nullable
  MiniAppSettings getEntry(@NotNull String key);

  void putToken(@NotNull String key, @NotNull String value);

  @Nullable
  String getToken(@NotNull String key);

  void removeToken(@NotNull String key);

  void putFallback(@NotNull String key, @NotNull String value);

  /**
   * Returns null when no fallback string exists for the key.
   */
  @Nullable
  String getFallback(@NotNull String key);
}
