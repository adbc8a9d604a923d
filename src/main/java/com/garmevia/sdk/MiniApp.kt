package com.garmevia.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.garmevia.ui.GarmeviaActivity

/**
 * One registered mini app; its open screen registers onClose so close() can finish it.
 */
class MiniApp(
    val appId: String,
    val payload: String,
) {
    internal var onClose: (() -> Unit)? = null

    fun open(context: Context) {
        val intent = Intent(context, GarmeviaActivity::class.java).putExtra("app_id", appId)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun close() {
        onClose?.invoke()
        Garmevia.destroy(appId)
    }
}
