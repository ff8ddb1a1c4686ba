package `is`.spatula.pos.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Extra status colors for the current theme. Defaults to the light
 * palette; [SpatulaPosTheme] provides the value matching day/dark.
 */
internal val LocalPosExtraColors: ProvidableCompositionLocal<PosExtraColors> =
    staticCompositionLocalOf {
        // Used when no SpatulaPosTheme is above the caller, so such content always gets light
        // success colors.
        PosExtraColors(
            success = PosTokens.Light.success,
            successContainer = PosTokens.Light.successContainer,
            onSuccessContainer = PosTokens.Light.onSuccessContainer,
        )
    }

/**
 * Single theme entry point. Composes the M3 [ColorScheme] (built from the
 * supplied [primaryHex] via [ColorSchemeFactory], resolved day/dark) and
 * provides the matching status colors through [LocalPosExtraColors] so
 * call sites can read them via [PosTheme].
 */
@Composable
fun SpatulaPosTheme(
    primaryHex: String = PosTokens.DEFAULT_PRIMARY_HEX,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val scheme =
        if (darkTheme) ColorSchemeFactory.dark(primaryHex)
        else ColorSchemeFactory.light(primaryHex)
    // Status colors follow only darkTheme; primaryHex does not affect them.
    val extras = ColorSchemeFactory.extras(darkTheme)
    // As a static local, a changed value recomposes all of content rather than only its readers.
    CompositionLocalProvider(LocalPosExtraColors provides extras) {
        MaterialTheme(
            colorScheme = scheme,
            shapes = PosShapes,
            typography = posTypography,
            content = content,
        )
    }
}
