/*
 * Holds the primary, secondary and tertiary theme colors as unparsed strings.
 */
package app.model

class ThemeColors(
    val primaryColor: String,
    val secondaryColor: String,
    val tertiaryColor: String,
)
