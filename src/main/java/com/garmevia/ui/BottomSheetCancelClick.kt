/*
 * Click handler that cancels the AuthDialog, whichever view was clicked.
 */
package com.garmevia.ui

import android.view.View
import app.dialog.AuthDialog

internal class BottomSheetCancelClick(
    val dialog: AuthDialog,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        dialog.cancel()
    }
}
