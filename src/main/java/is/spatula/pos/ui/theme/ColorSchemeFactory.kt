/*
 * Turns a seed hex color plus fixed light and dark token sets into Material 3 color schemes and
 * the extra success colors. light and dark each call primaryRoles first, then fill every other
 * role they set from PosTokens.Light or PosTokens.Dark, while extras picks the success colors by
 * the same dark flag. The seed only affects the four primary roles. A seed that is empty or that
 * the parser rejects falls back to one built-in color.
 */
package `is`.spatula.pos.ui.theme

import android.graphics.Color as AndroidColor
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

/**
 * Builds the Compose [androidx.compose.material3.ColorScheme] and the
 * [PosExtraColors] from [PosTokens]. The primary, onPrimary,
 * primaryContainer and onPrimaryContainer roles are derived in HSL space
 * from a seed hex color; all other roles come straight from the tokens.
 */
object ColorSchemeFactory {

    /**
     * In light mode the seed itself becomes primary, so the seed color shows unchanged. Background
     * reuses surface, and surfaceVariant reuses surfaceContainerHigh.
     */
    fun light(seedHex: String): ColorScheme {
        val L = PosTokens.Light
        val primaryRoles = primaryRoles(seedHex, dark = false)
        return lightColorScheme(
            primary              = primaryRoles.primary,
            onPrimary            = primaryRoles.onPrimary,
            primaryContainer     = primaryRoles.primaryContainer,
            onPrimaryContainer   = primaryRoles.onPrimaryContainer,
            secondaryContainer   = L.secondaryContainer,
            onSecondaryContainer = L.onSecondaryContainer,
            tertiary             = L.tertiary,
            tertiaryContainer    = L.tertiaryContainer,
            onTertiaryContainer  = L.onTertiaryContainer,
            background           = L.surface,
            onBackground         = L.onSurface,
            surface              = L.surface,
            onSurface            = L.onSurface,
            surfaceVariant       = L.surfaceContainerHigh,
            onSurfaceVariant     = L.onSurfaceVariant,
            error                = L.error,
            errorContainer       = L.errorContainer,
            onErrorContainer     = L.onErrorContainer,
            outline              = L.outline,
            outlineVariant       = L.outlineVariant,
            scrim                = L.scrim,
            surfaceContainer     = L.surfaceContainer,
            surfaceContainerHigh = L.surfaceContainerHigh,
            surfaceContainerHighest = L.surfaceContainerHighest,
            surfaceContainerLow = L.surfaceContainerLow,
            surfaceContainerLowest = L.surfaceContainerLowest,
        )
    }

    /**
     * Unlike light, dark never uses the seed directly: every primary role is rebuilt from its hue
     * and saturation at a new lightness, so even a very dark seed gives a light primary at
     * lightness 0.80.
     */
    fun dark(seedHex: String): ColorScheme {
        val D = PosTokens.Dark
        val primaryRoles = primaryRoles(seedHex, dark = true)
        return darkColorScheme(
            primary              = primaryRoles.primary,
            onPrimary            = primaryRoles.onPrimary,
            primaryContainer     = primaryRoles.primaryContainer,
            onPrimaryContainer   = primaryRoles.onPrimaryContainer,
            secondaryContainer   = D.secondaryContainer,
            onSecondaryContainer = D.onSecondaryContainer,
            tertiary             = D.tertiary,
            tertiaryContainer    = D.tertiaryContainer,
            onTertiaryContainer  = D.onTertiaryContainer,
            background           = D.surface,
            onBackground         = D.onSurface,
            surface              = D.surface,
            onSurface            = D.onSurface,
            surfaceVariant       = D.surfaceContainerHigh,
            onSurfaceVariant     = D.onSurfaceVariant,
            error                = D.error,
            errorContainer       = D.errorContainer,
            onErrorContainer     = D.onErrorContainer,
            outline              = D.outline,
            outlineVariant       = D.outlineVariant,
            scrim                = D.scrim,
            surfaceContainer     = D.surfaceContainer,
            surfaceContainerHigh = D.surfaceContainerHigh,
            surfaceContainerHighest = D.surfaceContainerHighest,
            surfaceContainerLow = D.surfaceContainerLow,
            surfaceContainerLowest = D.surfaceContainerLowest,
        )
    }

    /**
     * Carries only the three success colors, taken from the same token set that light or dark uses
     * for the given flag.
     */
    fun extras(dark: Boolean): PosExtraColors =
        if (dark) PosExtraColors(
            success = PosTokens.Dark.success,
            successContainer = PosTokens.Dark.successContainer,
            onSuccessContainer = PosTokens.Dark.onSuccessContainer,
        ) else PosExtraColors(
            success = PosTokens.Light.success,
            successContainer = PosTokens.Light.successContainer,
            onSuccessContainer = PosTokens.Light.onSuccessContainer,
        )

    /**
     * Pure: parses [seedHex], takes its hue/saturation in HSL, and derives
     * the primary roles at fixed lightness steps.
     */
    fun primaryRoles(seedHex: String, dark: Boolean): PrimaryRoles {
        // A seed that is empty or cannot be parsed becomes the fallback color, so the HSL steps
        // below always start from a valid color.
        val seed = parseHexOrDefault(seedHex)
        // colorToHSL fills the array with hue in degrees, then saturation and lightness in 0..1.
        // Only hue and saturation are kept, so the seed's own lightness has no effect on the
        // derived roles.
        val hsl = FloatArray(3).also { ColorUtils.colorToHSL(seed.toArgb(), it) }
        val h = hsl[0]
        val s = hsl[1]

        return if (!dark) {
            // onPrimary is black or white by luminance: a seed with luminance 0.6 gets black, but
            // exactly 0.5 gets white because the test is strictly greater. onPrimaryContainer adds
            // 0.15 saturation and caps it, so a saturation of 0.9 becomes 1.0.
            PrimaryRoles(
                primary            = seed,
                onPrimary          = if (seed.isLight()) Color.Black else Color.White,
                primaryContainer   = fromHsl(h, s, 0.86f),
                onPrimaryContainer = fromHsl(h, (s + 0.15f).coerceAtMost(1f), 0.16f),
            )
        } else {
            // Dark mode inverts the light lightness steps: primary at 0.80 sits over onPrimary at
            // 0.20, and the container at 0.34 sits under onPrimaryContainer at 0.90. Both
            // container roles get 0.10 extra saturation, capped at 1.
            PrimaryRoles(
                primary            = fromHsl(h, s, 0.80f),
                onPrimary          = fromHsl(h, s, 0.20f),
                primaryContainer   = fromHsl(h, (s + 0.10f).coerceAtMost(1f), 0.34f),
                onPrimaryContainer = fromHsl(h, (s + 0.10f).coerceAtMost(1f), 0.90f),
            )
        }
    }

    /**
     * Holds only the four seed-derived roles, so light and dark take their primary values from one
     * place.
     */
    data class PrimaryRoles(
        val primary: Color,
        val onPrimary: Color,
        val primaryContainer: Color,
        val onPrimaryContainer: Color,
    )

    private fun Color.isLight(): Boolean =
        ColorUtils.calculateLuminance(toArgb()) > 0.5

    /**
     * Clamps saturation and lightness into 0..1 before conversion, so callers may pass sums above
     * 1. Hue is passed through unchanged.
     */
    private fun fromHsl(h: Float, s: Float, l: Float): Color =
        Color(ColorUtils.HSLToColor(floatArrayOf(h, s.coerceIn(0f, 1f), l.coerceIn(0f, 1f))))

    private fun parseHexOrDefault(hex: String): Color =
        try {
            // An empty string is handled here before parsing rather than left to parseColor. Any
            // other string that parseColor rejects with IllegalArgumentException lands in the
            // catch and gets the same fallback.
            if (hex.isEmpty()) Color(0xFFB0491F) else Color(AndroidColor.parseColor(hex))
        } catch (_: IllegalArgumentException) {
            Color(0xFFB0491F)
        }
}
