/*
 * Key-value store contract: values go in by string key and come out singly or by key array, with a
 * ranged string listing and a full clear.
 */
package app.storage;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface RecordStore {
  @NotNull
  List<String> listRange(int start, int limit);

  void putValue(@NotNull String key, @NotNull Object value);

  @NotNull
  Map<String, ?> queryValues(@NotNull String[] keys);

  void removeValue(@NotNull String key);

  void clearAll();
}
