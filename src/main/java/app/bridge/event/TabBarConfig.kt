/*
 * Holds tab bar settings as plain data. Every top-level field defaults to null, so an instance can
 * carry only the parts being set.
 */
package app.bridge.event

class TabBarConfig(
    val visible: Boolean? = null,
    val selectedIndex: Int? = null,
    val tabs: Array<Tab>? = null,
    val badges: Array<Badge>? = null,
    val options: Options? = null
) {
    data class Tab(
        val tabId: Int,
        val tabName: String,
        val tabIcon: String
    )

    /**
     * Badges point to tabs by tabId, and only value is nullable.
     */
    data class Badge(
        val tabId: Int,
        val background: String,
        val color: String,
        val value: String?
    )

    data class Options(
        val background: String? = null,
        val color: String? = null,
        val selectedColor: String? = null,
        val hasBorder: Boolean? = null,
        val borderColor: String? = null
    )
}
