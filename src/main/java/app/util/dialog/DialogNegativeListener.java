/*
 * Click listener for a dialog's negative button. The constructor takes the whole dialog
 * description but keeps only its last Function0. A click dismisses the dialog, then runs that
 * callback if it is not null.
 */
package app.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogNegativeListener implements DialogInterface.OnClickListener {
  public final Function0<Unit> callback;

  public DialogNegativeListener(Activity activity, String title, String message, String positiveButtonText,
      Function0<Unit> onPositiveClick, String negativeButtonText, Function0<Unit> callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (callback != null) {
      callback.invoke();
    }
  }
}
