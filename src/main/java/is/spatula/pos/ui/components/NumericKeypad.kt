/*
 * Builds a phone-style numeric keypad of three equal-width columns, plus the four-dot PIN
 * indicator. The three digit rows are fixed, and the bottom row is built at composition from
 * showDecimalPoint. Each key is a KeypadKey whose remembered interaction source feeds both its
 * Surface and pressScale, so the press animation follows that key's own touches. Key height is
 * either derived from contentHeight or fixed.
 */
package `is`.spatula.pos.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import `is`.spatula.pos.R

/**
 * Only the digit rows are stored here; the bottom row is added in NumericKeypad because its first
 * key depends on showDecimalPoint.
 */
private val KEY_ROWS = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"))
private val KEY_GAP = 8.dp

/**
 * Phone-layout keypad: 1–9, then [showDecimalPoint]'s ".", 0 and backspace.
 *
 * - [onDigit] gets each key as a one-character string ("0".."9" or ".")
 * - [width] unspecified fills the width the parent offers
 * - [contentHeight] is the height of the four rows together; without it keys are 64 dp, or 52 dp
 *   when [compact]
 */
@Composable
fun NumericKeypad(
    showDecimalPoint: Boolean = false,
    onDigit: (String) -> Unit,
    onBackspace: () -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = Dp.Unspecified,
    enabled: Boolean = true,
    compact: Boolean = false,
    contentHeight: Dp? = null,
) {
    // Three 8 dp gaps sit between four rows. For example, contentHeight 300 dp gives (300 − 24) /
    // 4 = 69 dp per key.
    val keyHeight = contentHeight?.let { (it - KEY_GAP * 3) / 4 } ?: if (compact) 52.dp else 64.dp
    Column(modifier.width(width), verticalArrangement = Arrangement.spacedBy(KEY_GAP)) {
        (KEY_ROWS + listOf(listOf(if (showDecimalPoint) "." else "", "0", "⌫"))).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(KEY_GAP)) {
                // Each key takes weight 1f, so the three keys split what is left of the row after
                // two gaps equally.
                row.forEach { key ->
                    val keyModifier = Modifier.weight(1f).height(keyHeight)
                    // An empty key becomes a key-sized Spacer, which keeps "0" in the middle
                    // column when there is no decimal point.
                    when (key) {
                        "" -> Spacer(keyModifier)
                        "⌫" -> KeypadKey(enabled, onBackspace, keyModifier) {
                            // The content description gives the icon-only key an accessible label.
                            PhIcon(R.drawable.ic_ph_backspace, contentDescription = "Backspace")
                        }
                        else -> KeypadKey(enabled, { onDigit(key) }, keyModifier) {
                            Text(key, style = MaterialTheme.typography.headlineSmall)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun KeypadKey(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // Remembered per key, so the press state survives recomposition; the same source goes to the
    // Surface and to pressScale.
    val interaction = remember { MutableInteractionSource() }
    Surface(
        onClick = onClick,
        modifier = modifier.pressScale(interaction),
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
        interactionSource = interaction,
    ) {
        Box(contentAlignment = Alignment.Center) { content() }
    }
}

/** The 4-dot PIN indicator of [ManagerPinDialog]: the first [filled] dots in primary. */
@Composable
fun PinDots(filled: Int) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // There are always four dots. A filled value of 4 or more fills every dot, and 0 or less
        // fills none.
        repeat(4) { idx ->
            Surface(
                modifier = Modifier.size(14.dp),
                shape = CircleShape,
                color = if (idx < filled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceContainerHigh,
                content = {},
            )
        }
    }
}
