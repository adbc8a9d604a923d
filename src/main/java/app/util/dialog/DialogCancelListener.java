package app.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Cancel listener: cancelling is the negative answer, so like DialogNegativeListener it keeps the
 * last Function0 argument and calls it when the dialog is cancelled.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final Function0<Unit> callback;

  public DialogCancelListener(Activity activity, String host, String port, String message, Function0<Unit> context,
      String extra, Function0<Unit> callback) {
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
