/*
 * Button listener tied to a single DialogOption: clicking dismisses the dialog, then passes the
 * option's value to a one-argument callback. The request passed to the constructor is not kept,
 * and the index is unused.
 */
package app.dialog;

import android.content.DialogInterface;

import app.bridge.event.DialogRequest;

import kotlin.jvm.functions.Function1;

public final class OptionSelectListener implements DialogInterface.OnClickListener {
  public final DialogRequest.DialogOption option;
  public final Function1 callback;

  public OptionSelectListener(DialogRequest.DialogOption option, DialogRequest request, Function1 callback) {
    this.option = option;
    this.callback = callback;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
     dialogInterface.dismiss();

     this.callback.invoke(this.option.value);
  }
}
