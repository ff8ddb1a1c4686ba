package `is`.spatula.pos.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Status colors that M3's [ColorScheme] does not model directly.
 * Provided through [LocalPosExtraColors] and read via [PosTheme.extraColors].
 */
data class PosExtraColors(
    val success: Color,
    val successContainer: Color,
    val onSuccessContainer: Color,
)
