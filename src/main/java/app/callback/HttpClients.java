package app.callback;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one shared OkHttpClient so every caller reuses the same client, built once when this class
 * loads.
 */
public final class HttpClients {
  public static final HttpClients INSTANCE;
  @NotNull
  public static final OkHttpClient client;

  static {
    INSTANCE = new HttpClients();
    client = new OkHttpClient.Builder().build();
  }
}
