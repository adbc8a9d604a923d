package app.bridge.event

/**
 * App bar settings from the page; a null field keeps the bar's current value.
 */
class NavigationRequest(
    val title: String? = null,
    val backgroundColor: String? = null,
    val toolbarColor: String? = null,
    val foregroundColor: String? = null,
    val transparent: Boolean? = null,
    val autoTheme: Boolean? = null,
    val toolbarVisible: Boolean? = null,
    val backVisible: Boolean? = null,
)
