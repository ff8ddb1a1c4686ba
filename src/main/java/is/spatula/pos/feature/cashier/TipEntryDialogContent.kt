/*
 * Renders a tip dialog body whose state belongs to the caller. It shows the current tip, a row of
 * preset buttons, a keypad for a custom amount, and two action buttons. Presets and the keypad
 * write into the shared selectedPreset and customInput holders, and each input clears the other,
 * so only one source is active at a time. tipCents arrives already computed, and this composable
 * never derives it from those holders. Results leave only through onApply and onDismiss.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.ui.components.NumericKeypad
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton

// Tip entry: preset buttons, a custom amount keypad, and apply / dismiss actions
@Composable
internal fun TipEntryDialogContent(
    tipCents: Int,
    tipOptions: List<Int>,
    selectedPreset: MutableState<Int?>,
    customInput: MutableState<String>,
    isPercentPreset: Boolean,
    initialTip: Int,
    onApply: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Add tip", style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        Spacer(Modifier.height(16.dp))
        // A zero or negative tipCents shows the fixed "$0.00" text instead of formatMoney output.
        Text(
            if (tipCents > 0) tipCents.formatMoney() else "$0.00",
            style = MaterialTheme.typography.displaySmall,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))

        // Preset tips in one row; picking one clears the custom input
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            tipOptions.forEach { value ->
                val selected = selectedPreset.value == value
                // weight(1f) splits the row width equally among all options. For example, four
                // presets each get a quarter of the width minus the 8dp gaps.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .clickable {
                            // The preset is stored and customInput is emptied, so a leftover typed
                            // amount cannot compete with the chosen preset.
                            selectedPreset.value = value
                            customInput.value = ""
                        },
                    shape = MaterialTheme.shapes.medium,
                    color = if (selected) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.surfaceContainerHigh,
                ) {
                    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                        // isPercentPreset decides how each value is read. With it set, 15 shows as
                        // "15%". Otherwise the value is taken as cents and formatted as money.
                        Text(
                            if (isPercentPreset) "$value%" else value.formatMoney(),
                            color = if (selected) MaterialTheme.colorScheme.onPrimary
                            else MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        Text(
            "or custom amount",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(8.dp))

        // Any keypad press clears selectedPreset, which hands the tip over to the typed text.
        // Backspace leaves the preset alone.
        NumericKeypad(
            compact = true,
            onDigit = { d ->
                selectedPreset.value = null
                customInput.value = if (d == ".") {
                    // A second decimal point is ignored, so "12." stays "12.". Digits after the
                    // point are not limited here, so "1.234" can be entered.
                    if (customInput.value.contains(".")) customInput.value else "${customInput.value}."
                } else {
                    // Digits are appended as typed, and leading zeros are kept, so "0", "0", "5"
                    // gives "005".
                    customInput.value + d
                }
            },
            onBackspace = { customInput.value = customInput.value.dropLast(1) },
            contentHeight = 260.dp,
        )

        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // When the dialog opened with an existing tip, the left button removes it by applying
            // 0. Otherwise it only dismisses and changes nothing.
            if (initialTip > 0) {
                PosOutlinedButton(onClick = { onApply(0) }, modifier = Modifier.weight(1f)) {
                    Text("No tip")
                }
            } else {
                PosOutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) {
                    Text("Cancel")
                }
            }
            // Confirm is enabled only for a positive tipCents, so clearing a tip goes through the
            // "No tip" button instead.
            PosButton(
                onClick = { onApply(tipCents.coerceAtLeast(0)) },
                modifier = Modifier.weight(1f),
                enabled = tipCents > 0,
            ) {
                Text("Confirm")
            }
        }
    }
}
