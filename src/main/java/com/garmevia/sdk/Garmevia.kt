/*
 * Holds SDK-wide state: the Application set by init, a replaceable Config and Logger, and a
 * registry of MiniApp objects keyed by app id. init must run before logout, because application is
 * lateinit and reading it earlier throws. createMiniApp closes and replaces any existing entry for
 * an id, while destroy only removes the map entry. logout wipes the SDK's preference files, web
 * storage and cookies.
 */
package com.garmevia.sdk

import android.app.Application
import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage
import com.garmevia.log.DefaultLogger
import com.garmevia.log.Logger
import java.io.File

object Garmevia {

    /**
     * Keyed by appId; createMiniApp keeps at most one entry per id.
     */
    val miniApps = HashMap<String, MiniApp>()

    lateinit var application: Application
        private set

    /**
     * Uses a Builder-built default Config until setConfig replaces it.
     */
    private var _config: Config = Config.Builder().build()
    private var _logger: Logger = DefaultLogger(false)

    val config: Config
        get() = _config

    val logger: Logger
        get() = _logger

    fun init(application: Application) = apply {
        this.application = application
    }

    fun setConfig(config: Config) = apply {
        this._config = config
    }

    fun setLogger(logger: Logger) = apply {
        this._logger = logger
    }

    fun createMiniApp(appId: String, payload: String): MiniApp {
        // Any previous MiniApp for this id is closed before it is overwritten.
        miniApps[appId]?.close()
        val miniApp = MiniApp(appId, payload)
        miniApps[appId] = miniApp
        return miniApp
    }

    fun getMiniApp(appId: String): MiniApp? {
        return miniApps[appId]
    }

    /**
     * Clears the SDK's SharedPreferences, web storage and cookies.
     */
    fun logout() {
        //Clear SharedPreferences data
        val sharedPreferencesFolder = File(application.applicationInfo.dataDir, "shared_prefs")
        val files = sharedPreferencesFolder.listFiles()
        files?.forEach {
            val file = it.name
            // Only files with this prefix are cleared; the app's other preference files are left
            // as they are.
            if (file.startsWith("GarmeviaSDK_")) {
                // getSharedPreferences takes the name without ".xml", e.g. "GarmeviaSDK_x.xml"
                // becomes "GarmeviaSDK_x".
                val fileName = file.removeSuffix(".xml")
                val preferences = application.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                preferences.edit().clear().apply()
            }
        }

        //Clear localStorage/sessionStorage data
        WebStorage.getInstance().deleteAllData()

        //Clear cookies
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }

    internal fun destroy(appId: String) {
        miniApps.remove(appId)
    }

}
