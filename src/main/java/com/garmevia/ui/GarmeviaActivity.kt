/*
 * Runs one mini app's screen. onCreate finds the MiniApp by the intent's app id, builds the views
 * and calls refresh, which shows a loading dialog and asks the presenter for settings. Results
 * come back through onSuccess and onError, which cache or fall back on cached settings and then
 * either load the page URL or show the error view. The page calls GarmeviaBridge.postMessage; each
 * message is parsed on the UI thread and routed to a JsBridge method. Answers go back as window
 * CustomEvents through answer and runScript. miniAppSettings, locationConfig, tabOptions and
 * selectedTab carry state between these calls.
 */
package com.garmevia.ui

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.bridge.JsBridge
import app.bridge.LocationScriptFormatter
import app.bridge.event.AuthEvent
import app.bridge.event.ClipRequest
import app.bridge.event.DialogRequest
import app.bridge.event.EntryRequest
import app.bridge.event.NavigationRequest
import app.bridge.event.PurchaseRequest
import app.bridge.event.TabBarConfig
import app.bridge.event.ToggleState
import app.callback.Callback2
import app.dialog.AuthDialog
import app.dialog.ButtonColorPicker
import app.dialog.CopyEntryListener
import app.dialog.DeleteEntryListener
import app.dialog.EditEntryListener
import app.dialog.ItemClickListener
import app.dialog.LoadingDialog
import app.dialog.OpenEntryListener
import app.dialog.OptionConfirmListener
import app.dialog.OptionSelectListener
import app.dialog.PermissionDialog
import app.dialog.PermissionType
import app.dialog.RemoveEntryListener
import app.dialog.ShareEntryListener
import app.model.MiniAppSettings
import app.model.VerificationStatus
import app.storage.MiniAppPrefs
import app.storage.PermissionStore
import app.storage.SharedHostStore
import app.ui.AboutMenuListener
import app.ui.ActivityCloseCallback
import app.ui.BackPressAction
import app.ui.ClearCacheMenuListener
import app.ui.CloseWithUrlAction
import app.ui.MenuClickAction
import app.ui.RequestLocationPermissionAction
import app.ui.SendEmptyLocationAction
import com.garmevia.garmevia.R
import com.garmevia.js.params.CustomEvent
import com.garmevia.sdk.Garmevia
import com.garmevia.sdk.MiniApp
import com.garmevia.stubs.BillingStandIn
import com.garmevia.ui.gallery.GalleryActivity
import com.garmevia.ui.view.ActionButtonsView
import com.garmevia.ui.view.BottomTabItem
import com.garmevia.ui.view.ErrorView
import com.garmevia.ui.view.GarmeviaAppBar
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import org.json.JSONArray
import org.json.JSONObject
import sdk.internal.util.view.setVisible

/**
 * The mini app's screen: fetches its settings, loads its page and answers the page's requests,
 * which arrive through [postMessage] as a message type (a [JsBridge] method name) and JSON data.
 */
class GarmeviaActivity : Activity(), JsBridge, Callback2<MiniAppSettings> {

    /**
     * Wraps this screen for ActivityCloseCallback, which is installed as MiniApp.onClose so that
     * MiniApp.close() can reach the activity.
     */
    class CloseHolder(val activity: GarmeviaActivity)

    /**
     * Set first thing in onCreate; it stays unset when onCreate ends early for an unknown app id.
     */
    lateinit var miniApp: MiniApp
        private set
    /**
     * Null until onCreate reaches the web view; each use here goes through ?. or a null check.
     */
    var webView: WebView? = null
        private set
    /**
     * Built in onCreate with the About and Clear cache items.
     */
    var popupMenu: PopupMenu? = null
        private set

    /**
     * The page's pending location request, as its JSON data.
     */
    var locationConfig: String? = null
    /**
     * Not a delegate: this is the Lazy object itself, so callers read .value to get the
     * LocationManager.
     */
    val locationManager = lazy { getSystemService(LOCATION_SERVICE) as LocationManager }
    val fusedLocationClient: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(this) }

    private val presenter by lazy { GarmeviaPresenter(this) }
    private val store by lazy { SharedHostStore(this) }
    private val permissionStore by lazy { PermissionStore(this) }
    /**
     * Reads miniApp.appId on first use, so it must not be touched before onCreate has set miniApp.
     */
    private val prefs by lazy { MiniAppPrefs(this, miniApp.appId) }
    private val loadingDialog by lazy { LoadingDialog(this) }
    private lateinit var errorView: ErrorView
    private lateinit var appBar: GarmeviaAppBar
    private lateinit var actionButtons: ActionButtonsView
    private lateinit var tabBar: LinearLayout
    /**
     * The last settings shown. A later fetch that yields null keeps this value. withConsent and
     * handleView read it with !!, so they expect settings to have arrived.
     */
    private var miniAppSettings: MiniAppSettings? = null
    /**
     * Kept so that tabs rebuilt by a later update get the same colors.
     */
    private var tabOptions: TabBarConfig.Options? = null
    /**
     * An index into tabBar's children. An index with no matching child leaves every tab
     * unselected.
     */
    private var selectedTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id. If no MiniApp is found, finish() is called and
        // onCreate returns before any view is set up.
        miniApp = Garmevia.getMiniApp(intent.getStringExtra("app_id") ?: "") ?: return finish()
        // Lets MiniApp.close() reach this activity through onClose.
        miniApp.onClose = ActivityCloseCallback(CloseHolder(this))
        setContentView(R.layout.garmevia_activity)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), WindowInsetsListener)
        errorView = findViewById(R.id.error_view)
        tabBar = findViewById(R.id.tab_bar)
        appBar = findViewById(R.id.app_bar)
        appBar.contentView = findViewById(R.id.web_container)
        appBar.setNavigationOnClickListener(BackPressAction(this))
        actionButtons = findViewById(R.id.action_buttons)
        actionButtons.setOnMoreClickListener(MenuClickAction(this))
        actionButtons.setOnCloseClickListener(CloseWithUrlAction(this))
        popupMenu = PopupMenu(this, actionButtons).apply {
            menu.add(R.string.garmevia_menu_about).setOnMenuItemClickListener(AboutMenuListener(this@GarmeviaActivity))
            menu.add(R.string.garmevia_menu_clear_cache).setOnMenuItemClickListener(ClearCacheMenuListener(this@GarmeviaActivity))
        }
        // JavaScript must be on for the page to reach the bridge. The page calls
        // window.GarmeviaBridge.postMessage(type, data), and only @JavascriptInterface methods are
        // exposed to it.
        webView = findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = ErrorWebViewClient(this@GarmeviaActivity)
            addJavascriptInterface(this@GarmeviaActivity, "GarmeviaBridge")
            // The scroll offset is fed to the app bar only while it is both transparent and
            // auto-themed, so it can recolor as the page scrolls.
            setOnScrollChangeListener { _, _, scrollY, _, _ ->
                if (appBar.transparent && appBar.autoTheme) {
                    appBar.scrollOffset = scrollY
                    appBar.applyScrollColors()
                }
            }
        }
        // Runs after every view is bound, because showSettings touches errorView and webView.
        refresh()
    }

    /**
     * Dismissing the loading dialog first keeps it from outliving the activity's window.
     */
    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Gives helpers outside the class the same SharedHostStore this screen uses.
     */
    fun repository() = store

    /**
     * The fresh settings are cached under the app id before they are shown, so a later failed
     * fetch can fall back on them.
     */
    override fun onSuccess(data: MiniAppSettings) {
        store.putEntry(miniApp.appId, data)
        showSettings(data)
    }

    /**
     * A failed fetch falls back to the cached settings, if any.
     */
    override fun onError(exception: Exception) {
        Garmevia.logger.log("Settings for ${miniApp.appId} failed: ${exception.message}")
        // With nothing cached, getEntry's result leads showSettings to the error view.
        showSettings(store.getEntry(miniApp.appId))
    }

    /**
     * The loading dialog is dismissed on either path. The page loads only when the data passed in
     * is VERIFIED; any other status, or null, shows the error view, even if earlier settings were
     * verified.
     */
    private fun showSettings(data: MiniAppSettings?) {
        loadingDialog.dismiss()
        miniAppSettings = data ?: miniAppSettings
        if (data?.status == VerificationStatus.VERIFIED) {
            // A URL saved by storeValue takes precedence over the settings URL. For example, after
            // storeValue the next verified load opens the stored URL instead of miniapp.url.
            webView?.loadUrl(store.getFallback(miniApp.appId) ?: data.miniapp.url)
        } else {
            errorView.showDefaultError(ActivityRefreshAction(this))
        }
    }

    /**
     * Back moves through the page's history first and closes the screen only when there is none.
     */
    override fun onBackPressed() {
        val webView = webView
        if (webView != null && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    /**
     * WebView calls this on its own bridge thread, so the work is posted to the UI thread. Empty
     * data becomes "{}". Both the parsed object and the raw text are passed on, because
     * requestLocation keeps the raw text.
     */
    @JavascriptInterface
    fun postMessage(type: String, data: String) = data.ifEmpty { "{}" }.let { runOnUiThread { onMessage(type, JSONObject(it), it) } }

    private fun onMessage(type: String, json: JSONObject, data: String) {
        // Unknown types match no branch and are ignored. Keys read with getString, getInt or
        // getJSONArray are required and throw a JSONException when missing. str, bool, has and
        // opt* leave absent fields null, so partial updates keep their current values. queryValues
        // and listRange are answered inline from prefs.
        when (type) {
            "reset" -> reset()
            "loadUrl" -> loadUrl(json.getString("url"))
            "showToast" -> showToast(json.getString("message"))
            "openUrl" -> openUrl(json.getString("url"))
            "refresh" -> refresh()
            "handleView" -> handleView(AuthEvent(json.getInt("request_id"), json.getString("message"), json.optJSONArray("required_fields")?.strings()))
            "handlePurchase" -> handlePurchase(PurchaseRequest(json.getInt("request_id"), json.getString("product_id")))
            "handleUpdate" -> handleUpdate(
                TabBarConfig(
                    json.bool("visible"),
                    if (json.has("selectedIndex")) json.getInt("selectedIndex") else null,
                    json.optJSONArray("tabs")?.objects()?.map { TabBarConfig.Tab(it.getInt("tabId"), it.getString("tabName"), it.optString("tabIcon")) }?.toTypedArray(),
                    json.optJSONArray("badges")?.objects()?.map { TabBarConfig.Badge(it.getInt("tabId"), it.getString("background"), it.getString("color"), it.str("value")) }?.toTypedArray(),
                    json.optJSONObject("options")?.let { TabBarConfig.Options(it.str("background"), it.str("color"), it.str("selectedColor"), it.bool("hasBorder"), it.str("borderColor")) },
                )
            )
            "handleNavigation" -> handleNavigation(
                NavigationRequest(
                    json.str("title"), json.str("backgroundColor"), json.str("toolbarColor"), json.str("foregroundColor"),
                    json.bool("transparent"), json.bool("autoTheme"), json.bool("toolbarVisible"), json.bool("backVisible"),
                )
            )
            "setToggle" -> setToggle(ToggleState(json.getBoolean("enabled")))
            "setEnabled" -> setEnabled(json.getBoolean("enabled"))
            "close" -> close()
            "handleDialog" -> handleDialog(
                DialogRequest(
                    json.getInt("request_id"), json.optString("title"), json.optString("message"),
                    json.getJSONArray("options").objects().map { DialogRequest.DialogOption(it.getString("title"), it.getString("value")) },
                    json.optBoolean("list"),
                )
            )
            "dispatchEvent" -> dispatchEvent(CustomEvent(json.getString("type"), json.opt("data").toString()))
            "handleClipboard" -> handleClipboard(ClipRequest(json.getInt("request_id")))
            "copyText" -> copyText(json.getString("text"))
            "handleEntry" -> handleEntry(
                EntryRequest(
                    json.getString("key"),
                    json.getJSONArray("buttons").objects().map { EntryRequest.ButtonSpec(it.getString("title"), it.str("style"), it.getString("action")) },
                )
            )
            "setItems" -> setItems(json.getJSONArray("items").strings())
            "callWithArgs" -> callWithArgs(json.getString("name"), json.getJSONArray("args").strings().toTypedArray())
            "setSize" -> setSize(json.getString("name"), json.getInt("width"), json.getInt("height"))
            "setProperty" -> setProperty(json.getString("name"), json.getString("type"), json.get("value"))
            "setAttribute" -> setAttribute(json.getString("message"), json.getString("type"))
            "startSurvey" -> startSurvey(json.getString("type"))
            "storeValue" -> storeValue(json.getString("url"), json.getString("key"))
            "vibrate" -> vibrate(json.get("data").toString())
            "removeItem" -> removeItem(json.getString("key"))
            "queryValues" -> answer(type, JSONObject(prefs.queryValues(json.getJSONArray("keys").strings().toTypedArray())))
            "listRange" -> answer(type, JSONArray(prefs.listRange(json.getInt("offset"), json.getInt("limit"))))
            "requestLocation" -> requestLocation(data)
            "openQRCodeReader" -> withConsent(
                PermissionType.CAMERA, permissionStore.hasCameraPermission(miniApp.appId),
                QrScannerLaunchAction(QrScannerLauncher(this)), QrReadRejectedAction(this),
            )
        }
    }

    /**
     * Sends the page the answer to a message, as the event 'GarmeViaWebApp' + the message type.
     */
    private fun answer(type: String, data: Any) {
        // For example, type "queryValues" becomes the event "GarmeViaWebAppQueryValues".
        // data.toString() yields JSON text that formatEvent splices in as a JavaScript literal.
        runScript(this, LocationScriptFormatter.formatEvent("GarmeViaWebApp" + type.replaceFirstChar { it.uppercase() }, data.toString()))
    }

    /**
     * Runs onGiven at once when the app's consent is stored; otherwise asks for it first.
     */
    private fun withConsent(type: PermissionType, given: Boolean, onGiven: () -> Unit, onRefused: () -> Unit) {
        // Stored consent for this app skips the dialog entirely.
        if (given) return onGiven()
        PermissionDialog(this, miniAppSettings!!.miniapp, type).apply {
            // OK stores the consent for this app, camera or location by type, so the next request
            // skips the dialog.
            onOkAction = {
                if (type == PermissionType.CAMERA) permissionStore.saveCameraPermission(miniApp.appId) else permissionStore.saveLocationPermission(miniApp.appId)
                onGiven()
            }
            // Dismissing without OK runs onRefused, and nothing is stored.
            onDismissAction = onRefused
        }.show()
    }

    private fun requestLocation(config: String) {
        // The raw request JSON is kept for the actions that answer it later, after asynchronous
        // permission or activity results.
        locationConfig = config
        val check = LocationCheckAction(this)
        withConsent(PermissionType.LOCATION, permissionStore.hasLocationPermission(miniApp.appId), {
            // The app's own consent is not enough: Android's runtime permission is checked too,
            // and requested when it is missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                check()
            } else {
                RequestLocationPermissionAction(check)()
            }
        }, SendEmptyLocationAction(check))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for any other request code are ignored.
        if (requestCode != 1001) return
        // Empty grantResults, as when the request is cancelled, give null here and take the
        // LocationSendAction path.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) LocationCheckAction(this)() else LocationSendAction(this)()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val qrResult = data?.getStringExtra("qr_result")
        when {
            // 1002 always runs the location check again, whatever the result code.
            requestCode == 1002 -> LocationCheckAction(this)()
            requestCode != 1000 -> super.onActivityResult(requestCode, resultCode, data)
            // A QR read counts only with RESULT_OK and a qr_result extra; any other outcome for
            // 1000 runs QrReadRejectedAction.
            resultCode == RESULT_OK && qrResult != null -> answer("openQRCodeReader", JSONObject().put("qr_result", qrResult))
            else -> QrReadRejectedAction(this)()
        }
    }

    /**
     * Clears only this app's prefs, since prefs is keyed by appId.
     */
    override fun reset() = prefs.clearAll()

    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    override fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    override fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * The loading dialog stays up until showSettings dismisses it.
     */
    override fun refresh() {
        loadingDialog.show()
        presenter.loadSettings(miniApp.appId)
    }

    override fun handleView(event: AuthEvent) {
        // Needs miniAppSettings for the logo. The cancel listener covers closing by back or by an
        // outside touch, separately from the dismiss action.
        val dialog = AuthDialog(miniAppSettings!!.miniapp.logo, event, this)
        dialog.onOkAction = ConfirmBoxOkClickAction(dialog, this, event)
        dialog.onDismissAction = BottomSheetCancelClick(dialog)
        dialog.setOnCancelListener(ConfirmBoxCancelListener(this, event))
        dialog.show()
    }

    /**
     * The billing stand-in answers unpaid, so the page is told the purchase did not go through.
     */
    override fun handlePurchase(request: PurchaseRequest) {
        // The request id is echoed back so the page can match the answer. error_type is added only
        // when purchase returns false.
        val data = JSONObject().put("request_id", request.requestId)
        if (!BillingStandIn.purchase(request.productId)) data.put("error_type", "not_paid")
        answer("handlePurchase", data)
    }

    /**
     * Any subset of the tab bar settings; tabs are rebuilt only when the update names them.
     */
    override fun handleUpdate(config: TabBarConfig) {
        // A null field leaves that part of the bar as it is.
        config.visible?.let { tabBar.setVisible(it) }
        config.options?.let { options ->
            tabOptions = options
            options.background?.let { tabBar.setBackgroundColor(Color.parseColor(it)) }
            val border = findViewById<View>(R.id.tab_border)
            options.hasBorder?.let { border.setVisible(it) }
            options.borderColor?.let { border.setBackgroundColor(Color.parseColor(it)) }
        }
        config.tabs?.let { tabs ->
            tabBar.removeAllViews()
            tabs.forEach { tab ->
                val item = layoutInflater.inflate(R.layout.garmevia_tab_item, tabBar, false) as BottomTabItem
                BottomTabItem.bindTab(item, tab) {
                    // The index is read from the view's position at click time, and the answer
                    // reports the tab's tabId rather than the index.
                    selectedTab = tabBar.indexOfChild(it)
                    showTabStates()
                    answer("handleUpdate", JSONObject().put("tabId", tab.tabId))
                }
                tabBar.addView(item)
            }
        }
        // Applied after any rebuild. For example, selectedIndex 2 with three tabs marks the third
        // tab.
        config.selectedIndex?.let { selectedTab = it }
        // Runs on every update, so new options reach existing tabs even when no tabs are sent.
        showTabStates()
        config.badges?.forEach { badge ->
            tabItems().find { it.tabId == badge.tabId }?.also { item ->
                val background = ColorStateList.valueOf(Color.parseColor(badge.background))
                item.badgeDot?.backgroundTintList = background
                // A badge with no value shows only the dot; a badge with a value shows the text
                // and hides the dot.
                item.badgeDot?.setVisible(badge.value == null)
                item.badgeValue?.backgroundTintList = background
                item.badgeValue?.setTextColor(Color.parseColor(badge.color))
                item.badgeValue?.text = badge.value
                item.badgeValue?.setVisible(badge.value != null)
            }
        }
    }

    /**
     * Casts every child, so tabBar must hold only BottomTabItem views.
     */
    private fun tabItems() = (0 until tabBar.childCount).map { tabBar.getChildAt(it) as BottomTabItem }

    private fun showTabStates() = tabItems().forEachIndexed { i, item ->
        tabOptions?.let { item.setOptions(it) }
        item.setState(i == selectedTab)
    }

    override fun handleNavigation(request: NavigationRequest) = appBar.set(request)

    override fun setToggle(state: ToggleState) = actionButtons.set(state)

    /**
     * Enables or disables the page's view.
     */
    override fun setEnabled(enabled: Boolean) {
        // Only the web view's enabled flag changes; the page keeps running.
        webView?.isEnabled = enabled
    }

    override fun close() = finish()

    override fun handleDialog(request: DialogRequest) {
        // Each choice answers with the request id and the chosen option's value.
        val onChosen: (String) -> Unit = { answer("handleDialog", JSONObject().put("request_id", request.requestId).put("value", it)) }
        val builder = AlertDialog.Builder(this).setTitle(request.title)
        if (request.asList) {
            // List mode shows only the titles; request.message is not set, because an AlertDialog
            // shows either a message or items.
            builder.setItems(request.options.map { it.title }.toTypedArray(), ItemClickListener(request.options, request, onChosen))
        } else {
            builder.setMessage(request.message)
            // At most three options map to positive, negative and neutral buttons. For example,
            // with four options the fourth is not shown.
            request.options.getOrNull(0)?.let { builder.setPositiveButton(it.title, OptionConfirmListener(it, request, onChosen)) }
            request.options.getOrNull(1)?.let { builder.setNegativeButton(it.title, OptionSelectListener(it, request, onChosen)) }
            request.options.getOrNull(2)?.let { builder.setNeutralButton(it.title, OptionSelectListener(it, request, onChosen)) }
        }
        builder.show()
    }

    /**
     * The event's type and data are placed in the script exactly as the page sent them.
     */
    override fun dispatchEvent(event: CustomEvent) = runScript(this, LocationScriptFormatter.formatEvent(event.type, event.data))

    override fun handleClipboard(request: ClipRequest) {
        val clip = (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        // An empty clipboard gives a null text. org.json's put with null removes the key, so the
        // answer then has no "text" field.
        answer("handleClipboard", JSONObject().put("request_id", request.requestId).put("text", clip?.getItemAt(0)?.coerceToText(this)?.toString()))
    }

    override fun copyText(text: String) {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /**
     * The entry's buttons, one per row; a tap sends the entry's key and the button's action.
     */
    override fun handleEntry(request: EntryRequest) {
        // Each listener reports through this callback with the entry key and its button's action.
        val onAction: (String, String) -> Unit = { key, action -> answer("handleEntry", JSONObject().put("key", key).put("action", action)) }
        val colors = ButtonColorPicker(Color.RED, Color.BLACK)
        // The entry's key is used as the title. The view is set only after the column is filled.
        val dialog = AlertDialog.Builder(this).setTitle(request.key).create()
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        request.buttons.forEachIndexed { i, spec ->
            val listener: DialogInterface.OnClickListener = when (spec.action) {
                "edit" -> EditEntryListener(spec, request, onAction)
                "copy" -> CopyEntryListener(spec, request, onAction)
                "share" -> ShareEntryListener(spec, request, onAction)
                "delete" -> DeleteEntryListener(spec, request, onAction)
                "remove" -> RemoveEntryListener(spec, request, onAction)
                else -> OpenEntryListener(spec, request, onAction)
            }
            column.addView(Button(this).apply {
                text = spec.title
                setTextColor(colors(spec))
                // The dialog and the button's row index are passed as the OnClickListener's
                // arguments.
                setOnClickListener { listener.onClick(dialog, i) }
            })
        }
        dialog.setView(column)
        dialog.show()
    }

    override fun setItems(items: List<String>) {
        startActivity(Intent(this, GalleryActivity::class.java).putStringArrayListExtra("images", ArrayList(items)))
    }

    override fun callWithArgs(name: String, args: Array<String>) {
        // Each argument is quoted as a JSON string literal, so the function always receives
        // strings. For example, name f with args a and b"c runs f("a", "b\"c"). The name itself is
        // not quoted.
        runScript(this, "$name(${args.joinToString(", ") { JSONObject.quote(it) }})")
    }

    /**
     * Sizes the page's first element with that name, in CSS pixels.
     */
    override fun setSize(name: String, width: Int, height: Int) {
        // The name is quoted as a JavaScript string, and if no element has that name the script
        // does nothing.
        runScript(this, "var e = document.getElementsByName(${JSONObject.quote(name)})[0]; if (e) { e.style.width = '${width}px'; e.style.height = '${height}px' }")
    }

    override fun setProperty(name: String, type: String, value: Any) {
        val text = value.toString()
        // For example, type "int" with value 42 stores the Int 42. Text that does not parse throws
        // NumberFormatException, and an unknown type is stored as a String.
        prefs.putValue(
            name,
            when (type) {
                "int" -> text.toInt()
                "long" -> text.toLong()
                "float" -> text.toFloat()
                "boolean" -> text.toBoolean()
                else -> text
            }
        )
    }

    /**
     * Only logged, using Garmevia.logger.
     */
    override fun setAttribute(message: String, type: String) = Garmevia.logger.log("$type: $message")

    override fun startSurvey(type: String) = Garmevia.logger.log("Survey requested: $type")

    override fun storeValue(url: String, key: String) {
        prefs.putValue(key, url)
        // The URL also becomes the fallback that showSettings loads instead of the settings URL.
        store.putFallback(miniApp.appId, url)
    }

    /**
     * data is a duration in milliseconds, or a JSON array pattern of off and on durations.
     */
    override fun vibrate(data: String) {
        // For example, "200" gives one 200 ms pulse. "[0,100,50,100]" gives a waveform, where -1
        // means it plays once. A non-numeric item throws NumberFormatException.
        val pattern = data.trim('[', ']').split(',').map { it.trim().toLong() }
        (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(
            if (pattern.size == 1) VibrationEffect.createOneShot(pattern[0], VibrationEffect.DEFAULT_AMPLITUDE)
            else VibrationEffect.createWaveform(pattern.toLongArray(), -1)
        )
    }

    override fun removeItem(key: String) = prefs.removeValue(key)

    /**
     * Static access for helper classes outside the activity to its private members and actions.
     */
    companion object {
        fun runScript(activity: GarmeviaActivity, script: String) {
            // The script's result is discarded, since no callback is passed.
            activity.webView?.evaluateJavascript(script, null)
        }

        fun errorView(activity: GarmeviaActivity) = activity.errorView

        fun refresh(activity: GarmeviaActivity) = activity.refresh()

        fun onClosed(activity: GarmeviaActivity) = activity.finish()

        fun garmeviaPresenter(activity: GarmeviaActivity) = activity.presenter
    }
}

/**
 * Returns null for an absent key, so the request keeps its default and the receiver keeps its
 * current value.
 */
private fun JSONObject.str(key: String) = if (has(key)) getString(key) else null

private fun JSONObject.bool(key: String) = if (has(key)) getBoolean(key) else null

/**
 * Reads every element as a string, in order.
 */
private fun JSONArray.strings() = List(length()) { getString(it) }

/**
 * Every element must be a JSON object, or getJSONObject throws.
 */
private fun JSONArray.objects() = List(length()) { getJSONObject(it) }
