package `is`.spatula.pos.ui.theme

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

/**
 * Spring presets for the app's animations. Each preset is a generic factory
 * so callers can parametrise on the animated value type ([Float],
 * [androidx.compose.ui.unit.Dp], etc.) without losing type information.
 */
object PosMotion {
    /** Standard spring: bouncy, medium-low stiffness. */
    fun <T> standard(): FiniteAnimationSpec<T> =
        spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMediumLow)

    /** Snappy, critically damped spring. */
    fun <T> press(): FiniteAnimationSpec<T> =
        spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessHigh)

    /** Slower, bouncy spring for emphasised motion. */
    fun <T> emphasized(): FiniteAnimationSpec<T> =
        spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow)
}
