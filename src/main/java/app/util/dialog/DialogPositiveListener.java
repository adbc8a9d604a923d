package app.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Positive-button listener; only the callback argument is kept, the rest are ignored.
 */
public final class DialogPositiveListener implements DialogInterface.OnClickListener {
  public final Function0<Unit> callback;

  public DialogPositiveListener(Activity activity, String host, String port, String message, Function0<Unit> callback,
      String context, Function0<Unit> extra) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Dismisses before invoking; a null callback just closes the dialog.
    dialog.dismiss();
    Function0<Unit> callback = this.callback;
    if (callback != null) {
      callback.invoke();
    }
  }
}
