package app.bridge.event

/**
 * An entry's action sheet: each button carries the action reported back with the entry's key.
 */
class EntryRequest(
    @JvmField val key: String,
    val buttons: List<ButtonSpec>,
) {
    class ButtonSpec(
        val title: String,
        val style: String?,
        @JvmField val action: String,
    )
}
