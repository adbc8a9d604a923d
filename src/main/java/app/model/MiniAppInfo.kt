/*
 * Holds a mini app's name, description, logo and url strings.
 */
package app.model

class MiniAppInfo(
    val name: String,
    val description: String,
    val logo: String,
    val url: String,
    requiredFields: List<String>,
)
