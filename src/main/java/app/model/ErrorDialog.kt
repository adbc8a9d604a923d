package app.model

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.util.dialog.DialogCancelListener
import app.util.dialog.DialogNegativeListener
import app.util.dialog.DialogPositiveListener

/**
 * An alert with a positive and a negative answer; each listener takes the same seven arguments
 * and keeps the callback it needs.
 */
fun Activity.showErrorDialog(
    title: String = "",
    message: String,
    positiveButtonText: String,
    onPositiveClick: () -> Unit,
    negativeButtonText: String = getString(android.R.string.cancel),
    onNegativeClick: () -> Unit,
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonText, DialogPositiveListener(this, title, message, positiveButtonText, onPositiveClick, negativeButtonText, onNegativeClick))
        .setNegativeButton(negativeButtonText, DialogNegativeListener(this, title, message, positiveButtonText, onPositiveClick, negativeButtonText, onNegativeClick))
        .setOnCancelListener(DialogCancelListener(this, title, message, positiveButtonText, onPositiveClick, negativeButtonText, onNegativeClick))
        .show()
}
