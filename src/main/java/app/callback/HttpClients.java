/*
 * Holds a single OkHttpClient with default builder settings, created once when the class
 * initializes.
 */
package app.callback;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public final class HttpClients {
  @NotNull
  public static final OkHttpClient client;

  static {
    client = new OkHttpClient.Builder().build();
  }
}
