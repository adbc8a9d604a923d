/*
 * Wraps a (View) -> Unit function as a View.OnClickListener and passes it the clicked view.
 */
package app.dialog

import android.view.View

internal class FunctionClickListener(private val action: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        action(view)
    }
}
