/*
 * Button listener that dismisses the dialog held in a DialogHolder's element field, not the
 * DialogInterface passed to onClick; element is read at each click.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
  public final DialogHolder dialog;

  public DismissDialogListener(DialogHolder dialog) {
     this.dialog = dialog;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
    this.dialog.element.dismiss();
  }
}
