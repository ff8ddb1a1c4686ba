/*
 * Builds the app's Material 3 typography by taking the default type scale and replacing the font
 * family of each of its fifteen styles with Inter. Sizes, weights, line heights and letter spacing
 * stay as the defaults. Each style's weight selects the matching bundled Inter font file.
 */
package `is`.spatula.pos.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import `is`.spatula.pos.R

/** Inter, the four weights bundled in res/font. */
private val Inter = FontFamily(
    Font(R.font.inter_regular, FontWeight.Normal),
    Font(R.font.inter_medium, FontWeight.Medium),
    Font(R.font.inter_semibold, FontWeight.SemiBold),
    Font(R.font.inter_bold, FontWeight.Bold),
)

/**
 * copy changes only the font family and keeps every other property of the style.
 */
private fun TextStyle.inter() = copy(fontFamily = Inter)

/** The M3 type scale set in Inter. */
internal val posTypography: Typography = Typography().run {
    // Inside run the right-hand names read the default Typography's styles; any role left out of
    // this list would fall back to the default font.
    Typography(
        displayLarge = displayLarge.inter(), displayMedium = displayMedium.inter(), displaySmall = displaySmall.inter(),
        headlineLarge = headlineLarge.inter(), headlineMedium = headlineMedium.inter(), headlineSmall = headlineSmall.inter(),
        titleLarge = titleLarge.inter(), titleMedium = titleMedium.inter(), titleSmall = titleSmall.inter(),
        bodyLarge = bodyLarge.inter(), bodyMedium = bodyMedium.inter(), bodySmall = bodySmall.inter(),
        labelLarge = labelLarge.inter(), labelMedium = labelMedium.inter(), labelSmall = labelSmall.inter(),
    )
}
