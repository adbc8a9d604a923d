/*
 * Click listener for a dialog's positive button. Of the full dialog description it keeps only the
 * Function0 after positiveButtonText. A click dismisses the dialog, then invokes that callback
 * when it is not null.
 */
package app.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogPositiveListener implements DialogInterface.OnClickListener {
  public final Function0<Unit> callback;

  public DialogPositiveListener(Activity activity, String title, String message, String positiveButtonText,
      Function0<Unit> callback, String negativeButtonText, Function0<Unit> onNegativeClick) {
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
