/*
 * Renders the discount entry panel of the cashier screen as a stateless Compose body. The caller
 * owns the mode, typed input, reason and derived values such as numericValue, discountCents and
 * valid, and gets every edit back through callbacks. Keypad presses build the input string, which
 * is shown as a percent or dollar amount with a clamped preview. Apply then reports a type tag, an
 * amount and an optional reason through onApply.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.ui.components.NumericKeypad
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton
import kotlin.math.roundToInt

/**
 * Nothing here parses input or checks it, so numericValue, discountCents and valid must be
 * recomputed by the caller from input and isPercent on each change. Otherwise the display, preview
 * and Apply state fall out of step with the keys pressed.
 */
@Composable
internal fun ColumnScope.DiscountEntryContent(
    isPercent: Boolean,
    onIsPercentChange: (Boolean) -> Unit,
    input: String,
    onInputChange: (String) -> Unit,
    discountCents: Int,
    subtotal: Int,
    initialType: String?,
    reason: String,
    onReasonChange: (String) -> Unit,
    numericValue: Double,
    valid: Boolean,
    onRemove: () -> Unit,
    onDismiss: () -> Unit,
    onApply: (String, Int, String?) -> Unit,
) {
    Column(
        modifier = Modifier.padding(28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Discount",
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Choosing either mode, even the one already selected, clears the input, so digits
            // typed as a percent are never reread as dollars.
            DiscountTypeChip(
                text = "Percent %",
                selected = isPercent,
                onClick = {
                    onIsPercentChange(true)
                    onInputChange("")
                },
                modifier = Modifier.weight(1f),
            )
            DiscountTypeChip(
                text = "Fixed \$",
                selected = !isPercent,
                onClick = {
                    onIsPercentChange(false)
                    onInputChange("")
                },
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(Modifier.height(16.dp))

        // Fixed amounts are shown from numericValue, not the raw text. Input "12.5" gives 12.5,
        // then 1250 cents for formatMoney, and a trailing "12." displays as 1200 cents. Percent
        // mode shows the typed digits as they stand.
        val displayText = when {
            input.isEmpty() -> if (isPercent) "0%" else "\$0.00"
            isPercent -> "$input%"
            else -> (100 * numericValue).roundToInt().formatMoney()
        }
        Text(
            text = displayText,
            style = MaterialTheme.typography.displaySmall,
            textAlign = TextAlign.Center,
        )

        // The preview appears only for a positive value and clamps discountCents to 0..subtotal.
        // With 3000 off a 2000 subtotal it shows 2000. coerceIn throws if subtotal is negative, so
        // subtotal must be zero or more.
        if (numericValue > 0) {
            val previewCents = discountCents.coerceIn(0, subtotal)
            Text(
                text = "\u2212${previewCents.formatMoney()} off ${subtotal.formatMoney()}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        }
        Spacer(Modifier.height(16.dp))

        // A decimal point is added only in fixed mode and only once. In percent mode it is
        // dropped, so percent input holds whole digits and the later toInt() loses nothing. Digits
        // are appended with no length or range check here. Backspace on empty input leaves it
        // empty.
        NumericKeypad(
            onDigit = { d ->
                when (d) {
                    "." -> if (!isPercent && !input.contains(".")) onInputChange("$input.")
                    else -> onInputChange(input + d)
                }
            },
            onBackspace = { onInputChange(input.dropLast(1)) },
            showDecimalPoint = true,
            contentHeight = 260.dp,
        )
        Spacer(Modifier.height(16.dp))

        // The reason is kept untrimmed while typing and is only trimmed when Apply is pressed.
        OutlinedTextField(
            value = reason,
            onValueChange = onReasonChange,
            label = { Text("Reason (optional)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(20.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // With a non-null initialType the left slot calls onRemove in error colours, and
            // onDismiss cannot be reached from this row.
            if (initialType != null) {
                PosOutlinedButton(
                    onClick = onRemove,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = MaterialTheme.colorScheme.error,
                    ),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.error),
                ) { Text("Remove") }
            } else {
                PosOutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                ) { Text("Cancel") }
            }
            // Apply is enabled only while valid is true. A blank or whitespace-only reason is sent
            // as null, and other reasons are sent trimmed. A fixed entry of 12.5 becomes 1250,
            // rounded to the nearest cent after scaling.
            PosButton(
                onClick = {
                    val type = if (isPercent) "percent" else "fixed"
                    // Fixed amounts are passed on in cents, percentages as entered.
                    val amount = if (!isPercent) (numericValue * 100).roundToInt() else numericValue.toInt()
                    val trimmedReason = reason.trim()
                    onApply(type, amount, trimmedReason.takeIf { it.isNotBlank() })
                },
                modifier = Modifier.weight(1f),
                enabled = valid,
            ) { Text("Apply") }
        }
    }
}
