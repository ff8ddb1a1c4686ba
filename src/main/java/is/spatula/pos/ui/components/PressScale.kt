package `is`.spatula.pos.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import `is`.spatula.pos.ui.theme.PosMotion

/**
 * Map an [InteractionSource]'s pressed state to a small scale dip on a
 * graphicsLayer, so any pressable container gives tactile feedback.
 * Intentionally subtle (0.96 by default).
 */
@Composable
fun Modifier.pressScale(
    interactionSource: InteractionSource,
    pressedScale: Float = 0.96f,
): Modifier {
    // Press and release each recompose here; the animation then eases toward the new target
    // instead of jumping.
    val isPressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(
        targetValue = if (isPressed) pressedScale else 1f,
        animationSpec = PosMotion.press(),
        label = "pressScale",
    )
    // The scale is applied at draw time only, so layout size and neighbours do not move, and
    // scaling is about the centre.
    return graphicsLayer { scaleX = scale; scaleY = scale }
}
