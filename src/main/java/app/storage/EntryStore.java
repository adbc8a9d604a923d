package app.storage;

import org.jetbrains.annotations.NotNull;

/**
 * Key-based store contract; every method requires a non-null key.
 */
public interface EntryStore {
  void putEntry(@NotNull String key);

  boolean getEntry(@NotNull String key);

  void putString(@NotNull String key);

  boolean getString(@NotNull String key);
}
