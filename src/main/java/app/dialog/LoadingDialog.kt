/*
 * Shows a non-cancelable loading layout on a transparent background. If it stays visible for 30
 * seconds, it raises a second non-cancelable alert with a message and an OK button. show starts
 * that countdown, and dismiss cancels it and closes both dialogs.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.garmevia.garmevia.R

internal class LoadingDialog @SuppressLint("InflateParams") constructor(context: Context) : AlertDialog(context) {

    private var timer: CountDownTimer? = null

    private val dialog by lazy {
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setMessage(R.string.garmevia_stop_loading_dialog_msg)
            .setPositiveButton(android.R.string.ok, DismissDialogListener(DialogHolder(this)))
            .create()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.garmevia_loading_dialog, null)
        setCancelable(false)
        setView(view)
        window?.decorView?.setBackgroundResource(android.R.color.transparent)
    }

    override fun show() {
        super.show()
        // Cancelling first means a repeated show restarts the 30 000 ms countdown instead of
        // leaving two timers running.
        timer?.cancel()
        timer = object : CountDownTimer(30 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) = Unit

            override fun onFinish() {
                dialog.show()
            }
        }.also {
            it.start()
        }
    }

    override fun dismiss() {
        timer?.cancel()
        dialog.dismiss()
        super.dismiss()
    }
}
