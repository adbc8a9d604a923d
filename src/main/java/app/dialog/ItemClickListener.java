/*
 * List-dialog listener: a click first dismisses the dialog, then passes the value of the option at
 * the clicked position to a one-argument callback, so items must be in displayed order. For
 * example, the third row gives index 2, which becomes items.get(2).value. The request argument is
 * not stored.
 */
package app.dialog;

import android.content.DialogInterface;

import app.bridge.event.DialogRequest;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements DialogInterface.OnClickListener {
  public final List<DialogRequest.DialogOption> items;
  public final Function1 callback;

  public ItemClickListener(List<DialogRequest.DialogOption> items, DialogRequest request, Function1 callback) {
    this.items = items;
    this.callback = callback;
  }

   public final void onClick(DialogInterface dialog, int index) {
      dialog.dismiss();

      // The index must be in range, or get throws.
      this.callback.invoke(this.items.get(index).value);
   }
}
