/*
 * OK handler for the confirm dialog: it dismisses the dialog, then dispatches a
 * GarmeViaWebAppShowConfirmBox event. The event carries only the request id and has no error_type,
 * so the page can tell acceptance from cancellation.
 */
package com.garmevia.ui

import android.view.View
import app.bridge.event.AuthEvent
import app.dialog.AuthDialog

internal class ConfirmBoxOkClickAction(
    private val dialog: AuthDialog,
    private val activity: GarmeviaActivity,
    private val authEvent: AuthEvent,
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        dialog.dismiss()
        // requestId is inserted as a bare JavaScript literal, in the same form as the cancel
        // event.
        val requestId = authEvent.requestId
        GarmeviaActivity.runScript(
            activity,
            """ 
                window.dispatchEvent(new window.CustomEvent('GarmeViaWebAppEvent', { 
                    bubbles: false, 
                    cancelable: false, 
                    detail: { 
                        type: 'GarmeViaWebAppShowConfirmBox', 
                        data: { 
                            request_id: $requestId 
                        }
                    }
                }))
                """
        )
    }
}
