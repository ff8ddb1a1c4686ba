/*
 * Holds the fixed Compose colors as ARGB literals whose leading byte is alpha: accents per menu
 * category, plus light and dark palettes with the same field names. The primary color appears only
 * as the hex default, and the light success trio is the fallback for LocalPosExtraColors.
 */
package `is`.spatula.pos.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Raw color tokens: category accents plus the light and dark palettes.
 */
@Suppress("MagicNumber")
object PosTokens {
    /** Default brand primary color, as a hex string. */
    const val DEFAULT_PRIMARY_HEX: String = "#B0491F"

    /** Accent color per menu category. */
    object CategoryAccent {
        val pizza = Color(0xFFC0392B)
        val side = Color(0xFFE07A1F)
        val salad = Color(0xFF3E8E5A)
        val drink = Color(0xFF2D6CB5)
        val dessert = Color(0xFFB5417F)
        /**
         * Same value as DEFAULT_PRIMARY_HEX, so the all category matches the default brand color;
         * change both together.
         */
        val all = Color(0xFFB0491F)
        val fav = Color(0xFFD99000)
    }

    /** Light-mode palette. */
    object Light {
        val onPrimary = Color(0xFFFFFFFF)
        val secondaryContainer = Color(0xFFF7DCD0)
        val onSecondaryContainer = Color(0xFF2D160C)

        val tertiary = Color(0xFF7A5B10)
        val tertiaryContainer = Color(0xFFFFDEA1)
        val onTertiaryContainer = Color(0xFF261900)

        val surface = Color(0xFFFBF7F3)
        val surfaceContainerLowest = Color(0xFFFFFFFF)
        val surfaceContainerLow = Color(0xFFF6EFE8)
        val surfaceContainer = Color(0xFFF1E9E1)
        val surfaceContainerHigh = Color(0xFFEBE3DA)
        val surfaceContainerHighest = Color(0xFFE5DDD4)
        val onSurface = Color(0xFF211A15)
        val onSurfaceVariant = Color(0xFF54433B)
        val outline = Color(0xFF867369)
        val outlineVariant = Color(0xFFD8C3B7)

        val error = Color(0xFFBA1A1A)
        val errorContainer = Color(0xFFFFDAD6)
        val onErrorContainer = Color(0xFF410002)

        /**
         * These three are the default of LocalPosExtraColors, used when no SpatulaPosTheme
         * supplies extras.
         */
        val success = Color(0xFF3F6E4C)
        val successContainer = Color(0xFFC2EFC7)
        val onSuccessContainer = Color(0xFF00210E)

        /**
         * Alpha byte 80 is below FF, so the scrim is translucent.
         */
        val scrim = Color(0x801C140E)
    }

    /** Dark-mode palette. */
    object Dark {
        val onPrimary = Color(0xFF5A1B04)
        val secondaryContainer = Color(0xFF5B4237)
        /**
         * Dark on-container colors reuse the light container values, for example F7DCD0 here and
         * in Light.secondaryContainer, and the same holds for tertiary, error and success, so edit
         * each pair together.
         */
        val onSecondaryContainer = Color(0xFFF7DCD0)

        val tertiary = Color(0xFFEBC16E)
        val tertiaryContainer = Color(0xFF5D4300)
        val onTertiaryContainer = Color(0xFFFFDEA1)

        val surface = Color(0xFF191210)
        val surfaceContainerLowest = Color(0xFF130C0A)
        val surfaceContainerLow = Color(0xFF221A15)
        val surfaceContainer = Color(0xFF271E19)
        val surfaceContainerHigh = Color(0xFF322822)
        val surfaceContainerHighest = Color(0xFF3D332C)
        val onSurface = Color(0xFFF0DFD6)
        /**
         * D8C3B7 is also Light.outlineVariant, and Light.onSurfaceVariant's 54433B is
         * Dark.outlineVariant.
         */
        val onSurfaceVariant = Color(0xFFD8C3B7)
        val outline = Color(0xFFA08D83)
        val outlineVariant = Color(0xFF54433B)

        val error = Color(0xFFFFB4AB)
        val errorContainer = Color(0xFF93000A)
        val onErrorContainer = Color(0xFFFFDAD6)

        val success = Color(0xFFA6D3A3)
        val successContainer = Color(0xFF275234)
        val onSuccessContainer = Color(0xFFC2EFC7)

        /**
         * Black with a higher alpha byte than the light scrim, so it darkens more.
         */
        val scrim = Color(0x9E000000)
    }
}
