package app.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Cancel listener; only the fifth argument is kept and called when the dialog is cancelled.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final Function0<Unit> callback;

  public DialogCancelListener(Activity activity, String host, String port, String message, Function0<Unit> callback,
      String context, Function0<Unit> extra) {
    this.callback = callback;
  }

  /**
   * No dismiss here because the dialog is already being cancelled; a null callback does nothing.
   */
  public void onCancel(DialogInterface dialog) {
    Function0<Unit> callback = this.callback;
    if (callback != null) {
      callback.invoke();
    }
  }
}
