/*
 * Asks the user to grant a mini app camera or location access, using a full-screen bottom sheet
 * with the app's logo and a message that names it. Tapping ok runs onOkAction, while tapping
 * dismiss or cancelling the sheet runs onDismissAction, and each path then closes the dialog. The
 * actions are read when the event happens, so they may be set before or after the dialog is
 * created.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.model.MiniAppInfo
import app.util.RoundedCornerTransform
import com.garmevia.garmevia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso

internal class PermissionDialog(
    context: Context,
    private val miniApp: MiniAppInfo,
    private val permission: PermissionType,
) : BottomSheetDialog(context, R.style.Garmevia_BottomSheetDialog),
    DialogInterface.OnCancelListener {

    private var dismissView: View? = null
    private var okView: View? = null

    internal var onDismissAction: (() -> Unit)? = null
    internal var onOkAction: (() -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.garmevia_base_dialog)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        val msgView = findViewById<TextView>(R.id.message)
        val logoView = findViewById<ImageView>(R.id.logo)

        Picasso
            .get()
            .load(miniApp.logo)
            .transform(RoundedCornerTransform(getContext().resources.getDimensionPixelSize(R.dimen.garmevia_logo_corner), 0))
            .into(logoView)

        // The chosen string resource serves as a format template with miniApp.name as its
        // argument, and the when must cover every PermissionType.
        msgView?.text = String.format(
            when (permission) {
                PermissionType.CAMERA -> getContext().getString(R.string.garmevia_sdk_permission_camera_text)
                PermissionType.LOCATION -> getContext().getString(R.string.garmevia_sdk_permission_location_text)
            }, miniApp.name
        )

        dismissView = findViewById(R.id.dismiss_view)
        dismissView?.setOnClickListener {
            onDismissAction?.invoke()
            dismiss()
        }

        okView = findViewById(R.id.ok)
        okView?.setOnClickListener {
            onOkAction?.invoke()
            dismiss()
        }
        setOnCancelListener(this)
    }

    /**
     * Cancelling, for example with the back button, counts as a refusal and reaches the same
     * callback as the dismiss view.
     */
    override fun onCancel(dialog: DialogInterface) {
        onDismissAction?.invoke()
        dismiss()
    }
}
