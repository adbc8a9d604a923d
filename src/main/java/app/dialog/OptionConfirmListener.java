/*
 * Button listener bound to one DialogOption: a click dismisses the dialog first, then hands the
 * option's value to a one-argument callback. The click index is ignored, and the constructor's
 * request argument is discarded.
 */
package app.dialog;

import android.content.DialogInterface;

import app.bridge.event.DialogRequest;

import kotlin.jvm.functions.Function1;

public final class OptionConfirmListener implements DialogInterface.OnClickListener {
  public final DialogRequest.DialogOption option;
  public final Function1 callback;

  public OptionConfirmListener(DialogRequest.DialogOption option, DialogRequest request, Function1 callback) {
    this.option = option;
    this.callback = callback;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    this.callback.invoke(this.option.value);
  }
}
