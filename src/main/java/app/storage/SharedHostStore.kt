/*
 * Caches, per app id, the raw settings json, a token and a saved last state in one shared
 * preferences file, with each key prefixed by the app id. Settings are stored as their json text
 * and parsed again by ErrorViewUtils.parseSettings on each read, so every read builds a new
 * object. Every write uses commit, so it finishes before the call returns.
 */
package app.storage

import android.content.Context
import app.model.ErrorViewUtils
import app.model.MiniAppSettings

class SharedHostStore(context: Context): ResponseCache {
    private val prefs = context.getSharedPreferences("GarmeviaSDK_Main", Context.MODE_PRIVATE)
    private val editor = prefs.edit()

    override fun putEntry(appId: String, value: MiniAppSettings) {
        editor.putString("${appId}_miniapp_settings", value.json).commit()
    }

    override fun getEntry(appId: String): MiniAppSettings? {
        return prefs.getString("${appId}_miniapp_settings", null)?.let { ErrorViewUtils.parseSettings(it) }
    }


    override fun putToken(appId: String, value: String) {
        editor.putString("${appId}_self_token", value).commit()
    }

    override fun getToken(appId: String): String? {
        return prefs.getString("${appId}_self_token", null)
    }

    override fun removeToken(appId: String) {
        editor.remove("${appId}_self_token").commit()
    }

    override fun putFallback(appId: String, value: String) {
        editor.putString("${appId}_last_state", value).commit()
    }

    /**
     * Reading removes the stored state, so a second call returns null until putFallback runs
     * again.
     */
    override fun getFallback(appId: String): String? {
        val value = prefs.getString("${appId}_last_state", null)
        editor.remove("${appId}_last_state").commit()
        return value
    }

}
