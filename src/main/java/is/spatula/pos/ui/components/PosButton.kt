/*
 * Four thin wrappers over the Material 3 filled, outlined, text and icon buttons. Each one
 * remembers its own MutableInteractionSource and hands it to both the button and pressScale, so
 * the scale dip reacts to that button's presses. The filled and outlined buttons get a 52 dp
 * minimum height; the text and icon buttons keep their Material sizing. The outlined and text
 * buttons always use the small shape, while the filled button lets callers override it.
 */
package `is`.spatula.pos.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Filled primary action: touch-sized (52 dp), small shape unless given, with the [pressScale] dip. */
@Composable
fun PosButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    content: @Composable RowScope.() -> Unit,
) {
    // Remembered so the same source persists across recompositions and the scale animation is not
    // reset mid-press.
    val interaction = remember { MutableInteractionSource() }
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 52.dp).pressScale(interaction),
        enabled = enabled,
        shape = shape,
        colors = colors,
        interactionSource = interaction,
        content = content,
    )
}

/** Secondary action beside a [PosButton]; same size and shape, outlined. */
@Composable
fun PosOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    border: BorderStroke? = ButtonDefaults.outlinedButtonBorder(enabled),
    content: @Composable RowScope.() -> Unit,
) {
    // Same pattern as PosButton: one remembered source shared by the button and pressScale.
    val interaction = remember { MutableInteractionSource() }
    // The default border is built from enabled, so a disabled button's outline follows the
    // disabled styling.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = 52.dp).pressScale(interaction),
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = colors,
        border = border,
        interactionSource = interaction,
        content = content,
    )
}

/** Low-emphasis action, e.g. a dialog's dismiss button. */
@Composable
fun PosTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // There is no enabled parameter, so this button is always clickable.
    val interaction = remember { MutableInteractionSource() }
    TextButton(
        onClick = onClick,
        modifier = modifier.pressScale(interaction),
        shape = MaterialTheme.shapes.small,
        interactionSource = interaction,
        content = content,
    )
}

/** Icon-only action; [icon] carries its own contentDescription. */
@Composable
fun PosIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
) {
    // IconButton keeps its default touch size; only the press dip is added.
    val interaction = remember { MutableInteractionSource() }
    IconButton(
        onClick = onClick,
        modifier = modifier.pressScale(interaction),
        interactionSource = interaction,
        content = icon,
    )
}
