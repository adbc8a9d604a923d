/*
 * Callback that refreshes the given GarmeviaActivity when it is invoked.
 */
package com.garmevia.ui

class ActivityRefreshAction(
    val activity: GarmeviaActivity,
) : () -> Unit {
    override fun invoke() {
        GarmeviaActivity.refresh(activity)
    }
}
