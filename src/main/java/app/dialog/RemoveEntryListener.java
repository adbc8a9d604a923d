/*
 * Dialog button listener that passes the stored entry's key and the button's action to a
 * two-argument callback. The dialog and the clicked index go unused, and the dialog is not
 * dismissed here.
 */
package app.dialog;

import android.content.DialogInterface;

import app.bridge.event.EntryRequest;

import kotlin.jvm.functions.Function2;

public final class RemoveEntryListener implements DialogInterface.OnClickListener {
  public final EntryRequest.ButtonSpec option;
  public final EntryRequest entry;
  public final Function2 callback;

  public RemoveEntryListener(EntryRequest.ButtonSpec option, EntryRequest entry, Function2 callback) {
    this.option = option;
    this.entry = entry;
    this.callback = callback;
  }

   public final void onClick(DialogInterface dialogInterface, int i) {
      this.callback.invoke(this.entry.key, this.option.action);
   }
}
