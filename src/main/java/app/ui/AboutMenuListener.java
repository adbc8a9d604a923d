/*
 * Menu item handler that opens MiniappAboutActivity, passing the current mini app's id in the
 * "app_id" extra, and returns true to mark the click as consumed.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;

import com.garmevia.ui.GarmeviaActivity;
import com.garmevia.ui.about.MiniappAboutActivity;

public final class AboutMenuListener implements MenuItem.OnMenuItemClickListener {
  public final GarmeviaActivity activity;

  public AboutMenuListener(GarmeviaActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    activity.startActivity((new Intent(activity, MiniappAboutActivity.class))
        .putExtra("app_id", activity.getMiniApp().getAppId()));
    return true;
  }
}
