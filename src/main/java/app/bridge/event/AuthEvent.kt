package app.bridge.event

/**
 * The page's confirm-box request; requiredFields is null when the page names none.
 */
class AuthEvent(
    val requestId: Int,
    val message: String,
    val requiredFields: List<String>?,
)
