/*
 * Shows an authentication prompt as a full-screen bottom sheet with the logo loaded from logoUrl,
 * the event's message and, when present, the list of required fields. The dismiss and ok views
 * forward clicks to onDismissAction and onOkAction. Both actions are read only once, in onCreate,
 * so they must be assigned before the dialog is first shown. Neither click closes the dialog here,
 * so any dismissal is left to the action.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.bridge.event.AuthEvent
import app.util.RoundedCornerTransform
import com.garmevia.garmevia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso

internal class AuthDialog(
    private val logoUrl: String,
    private val authEvent: AuthEvent,
    context: Context,
) : BottomSheetDialog(context, R.style.Garmevia_BottomSheetDialog) {

    private var dismissView: View? = null
    private var okView: View? = null

    /**
     * Receives the clicked view. If this is still null when onCreate runs, the view gets no click
     * listener at all.
     */
    internal var onDismissAction: ((View) -> Unit)? = null
    internal var onOkAction: ((View) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.garmevia_base_dialog)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        val msgView = findViewById<TextView>(R.id.message)
        val authRequiredFields = findViewById<TextView>(R.id.fields)
        val logoView = findViewById<ImageView>(R.id.logo)

        // Picasso loads the image asynchronously, so the logo can appear after the sheet is
        // already visible.
        Picasso
            .get()
            .load(logoUrl)
            .transform(RoundedCornerTransform(context.resources.getDimensionPixelSize(R.dimen.garmevia_logo_corner), 0))
            .into(logoView)

        msgView?.text = authEvent.message

        // A null list hides the fields view. For example, [email, phone] shows the heading string,
        // a newline, then "email, phone".
        if (authEvent.requiredFields == null) {
            authRequiredFields?.visibility = View.GONE
        } else {
            authRequiredFields?.visibility = View.VISIBLE
            val requiredFieldsText =
                authEvent.requiredFields.joinToString(", ")
            authRequiredFields?.text =
                context.getString(R.string.garmevia_auth_required_fields_text) + "\n" + requiredFieldsText
        }

        dismissView = findViewById(R.id.dismiss_view)
        dismissView?.setOnClickListener(onDismissAction?.let {
            FunctionClickListener(
                it
            )
        })

        okView = findViewById(R.id.ok)
        okView?.setOnClickListener(onOkAction?.let { FunctionClickListener(it) })
    }
}
