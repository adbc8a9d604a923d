/*
 * Holds an Activity so ResponseCallback can run listener calls on its UI thread.
 */
package app.callback

import android.app.Activity

class ActivityHolder(val activity: Activity)
