/*
 * Declares the calls a bridge implementation must handle: plain commands with no arguments,
 * string-driven actions such as loading or opening a URL, handlers that each take one typed
 * request object from app.bridge.event, and dispatch of a CustomEvent. Every method returns
 * nothing, and every reference parameter is marked @NotNull.
 */
package app.bridge;

import app.bridge.event.AuthEvent;
import app.bridge.event.ClipRequest;
import app.bridge.event.DialogRequest;
import app.bridge.event.EntryRequest;
import app.bridge.event.NavigationRequest;
import app.bridge.event.PurchaseRequest;
import app.bridge.event.TabBarConfig;
import app.bridge.event.ToggleState;

import com.garmevia.js.params.CustomEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface JsBridge {
  void reset();

  void loadUrl(@NotNull String url);

  void showToast(@NotNull String message);

  void openUrl(@NotNull String url);

  void refresh();

  void handleView(@NotNull AuthEvent event);

  void handlePurchase(@NotNull PurchaseRequest request);

  void handleUpdate(@NotNull TabBarConfig config);

  void handleNavigation(@NotNull NavigationRequest request);

  void setToggle(@NotNull ToggleState state);

  void setEnabled(boolean enabled);

  void close();

  void handleDialog(@NotNull DialogRequest request);

  void dispatchEvent(@NotNull CustomEvent event);

  void handleClipboard(@NotNull ClipRequest request);

  void copyText(@NotNull String text);

  void handleEntry(@NotNull EntryRequest request);

  void setItems(@NotNull List<String> items);

  void callWithArgs(@NotNull String name, @NotNull String[] args);

  void setSize(@NotNull String name, int width, int height);

  /**
   * The value may be any non-null Object, passed alongside a separate type string.
   */
  void setProperty(@NotNull String name, @NotNull String type, @NotNull Object value);

  void setAttribute(@NotNull String message, @NotNull String type);

  void startSurvey(@NotNull String type);

  void storeValue(@NotNull String url, @NotNull String key);

  void vibrate(@NotNull String data);

  void removeItem(@NotNull String key);
}
