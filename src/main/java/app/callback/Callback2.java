/*
 * Generic two-outcome callback: one method receives a result, the other a non-null Exception.
 */
package app.callback;

import org.jetbrains.annotations.NotNull;

public interface Callback2<T> {
  void onSuccess(T data);

  void onError(@NotNull Exception exception);
}
