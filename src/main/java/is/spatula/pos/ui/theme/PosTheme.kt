package `is`.spatula.pos.ui.theme

import androidx.compose.runtime.Composable

/**
 * Convenience holder for the extended palette tokens that M3's
 * [ColorScheme] does not model directly (success and its container
 * colors). Read via `PosTheme.extraColors` from inside a @Composable.
 */
object PosTheme {
    val extraColors: PosExtraColors
        /**
         * Outside SpatulaPosTheme this returns the light-palette defaults, even in dark mode.
         */
        @Composable get() = LocalPosExtraColors.current
}
