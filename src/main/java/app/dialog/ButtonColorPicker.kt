/*
 * Implements (ButtonSpec) -> Int so it can be passed as a plain function, returning
 * destructiveColor only when spec.style equals "destructive" and defaultColor for any other value.
 */
package app.dialog

import androidx.annotation.ColorInt
import app.bridge.event.EntryRequest.ButtonSpec

internal class ButtonColorPicker(
    @ColorInt private val destructiveColor: Int,
    @ColorInt private val defaultColor: Int,
) : (ButtonSpec) -> Int {

    override fun invoke(spec: ButtonSpec): Int = buttonColor(spec)

    private fun buttonColor(spec: ButtonSpec): Int =
        if (spec.style == "destructive") destructiveColor else defaultColor
}
