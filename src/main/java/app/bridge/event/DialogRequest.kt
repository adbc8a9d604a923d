package app.bridge.event

/**
 * A dialog the page asks for: its options show as buttons, or as a list when asList is true.
 */
class DialogRequest(
    val requestId: Int,
    val title: String,
    val message: String,
    val options: List<DialogOption>,
    val asList: Boolean,
) {
    class DialogOption(
        val title: String,
        @JvmField val value: String,
    )
}
