/*
 * Menu item handler that clears the web view's history, then its cache including disk files, then
 * reloads the page, and reports the click as handled.
 */
package app.ui;

import android.view.MenuItem;
import android.webkit.WebView;

import com.garmevia.ui.GarmeviaActivity;

public final class ClearCacheMenuListener implements MenuItem.OnMenuItemClickListener {
  public final GarmeviaActivity activity;

  public ClearCacheMenuListener(GarmeviaActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    // getWebView is called again before each step, and each step is skipped when it returns null,
    // so a missing view leaves the click a no-op.
    WebView historyView = activity.getWebView();
    if (historyView != null) {
      historyView.clearHistory();
    }

    WebView webView = activity.getWebView();
    if (webView != null) {
      webView.clearCache(true);
    }

    webView = activity.getWebView();
    if (webView != null) {
      webView.reload();
    }

    return true;
  }
}
