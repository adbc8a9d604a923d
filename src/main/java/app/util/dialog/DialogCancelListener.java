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

  public DialogCancelListener(Activity activity, String title, String message, String positiveButtonText,
      Function0<Unit> onPositiveClick, String negativeButtonText, Function0<Unit> callback) {
    this.callback = callback;
  }

  /**
   * No dismiss here because the dialog is already being cancelled; a null callback does nothing.
   */
  public void onCancel(DialogInterface dialog) {
    if (callback != null) {
      callback.invoke();
    }
  }
}
