/*
 * Holds a host app's name and logo as plain strings.
 */
package app.model

class HostApp(
    val name: String,
    val logo: String,
)
