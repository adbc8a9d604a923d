package app.storage;

import org.jetbrains.annotations.NotNull;

/**
 * Key-based store contract; every method requires a non-null key.
 */
public interface EntryStore {
  boolean contains(@NotNull String key);

  void removeEntry(@NotNull String key);

  boolean isValid(@NotNull String key);

  void clearEntry(@NotNull String key);
}
