package app.callback

import app.model.ErrorViewUtils
import app.model.MiniAppSettings
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Sends OkHttp results to the listener on the UI thread, including parse errors.
 */
class ResponseCallback(
    private val activityHolder: ActivityHolder,
    private val listener: Callback2<MiniAppSettings>
): Callback {
    /**
     * Network failures reach the listener on the UI thread as well.
     */
    override fun onFailure(call: Call, e: IOException) = activityHolder.activity.runOnUiThread {
        listener.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read here, on OkHttp's thread, not on the UI thread. A missing body is
        // parsed as "{}" instead of failing here.
        val bodyString = runCatching { response.body?.string() ?: "{}" }
        // Read and parse errors go to onError, so they never leave this callback.
        activityHolder.activity.runOnUiThread {
            try {
                listener.onSuccess(ErrorViewUtils.parseSettings(bodyString.getOrThrow()))
            } catch (e: Exception) {
                listener.onError(e)
            }
        }
    }
}
