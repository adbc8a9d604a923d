package app.dialog

import android.content.DialogInterface

/**
 * Holds the dialog a button closes.
 */
class DialogHolder(@JvmField val element: DialogInterface)
