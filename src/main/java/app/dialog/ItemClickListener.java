package app.dialog;

import android.content.DialogInterface;

import app.bridge.event.DialogRequest;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * List-item click that maps the clicked index to its option value.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {
  public final List items;
  public final Function1 callback;

  public ItemClickListener(List items, DialogRequest request, Function1 callback) {
    this.items = items;
    this.callback = callback;
  }

   public final void onClick(DialogInterface dialog, int index) {
      dialog.dismiss();

      // Every element of items must be a DialogOption and index must be in range, or the cast or
      // get throws.
      this.callback.invoke(((DialogRequest.DialogOption)this.items.get(index)).value);
   }
}
