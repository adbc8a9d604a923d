/*
 * Cancelling the confirm dialog tells the web page by dispatching a GarmeViaWebAppEvent of type
 * GarmeViaWebAppShowConfirmBox. The event carries the request id and error_type client_error.
 */
package com.garmevia.ui

import android.content.DialogInterface
import app.bridge.event.AuthEvent

class ConfirmBoxCancelListener(
    private val activity: GarmeviaActivity,
    private val authEvent: AuthEvent,
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        val requestId = authEvent.requestId
        // requestId is inserted unquoted, so the page receives it as a bare JavaScript literal.
        GarmeviaActivity.runScript(
            activity,
            """ 
                window.dispatchEvent(new window.CustomEvent('GarmeViaWebAppEvent', { 
                    bubbles: false, 
                    cancelable: false, 
                    detail: { 
                        type: 'GarmeViaWebAppShowConfirmBox', 
                        data: { 
                            request_id: $requestId,
                            error_type: 'client_error'
                        }
                    }
                }))
                """
        )
    }
}
