/*
 * Groups parsed settings with their raw json text, which SharedHostStore caches and reparses.
 */
package app.model

class MiniAppSettings(
    val status: VerificationStatus,
    val version: Int,
    val colors: ThemeColors,
    val miniapp: MiniAppInfo,
    val hostapp: HostApp,
    val json: String
)
