/*
 * Dialog body for entering a money amount: a title, the amount shown large, a numeric keypad and
 * Cancel/Set buttons. Key presses edit the caller-owned `input` text in place. The shown amount
 * and the Set button's enabled state come from `cents`, which the caller supplies. Set passes the
 * raw typed text to `onConfirm` and then closes the dialog through `onDismiss`.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.ui.components.NumericKeypad
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton

class AmountPickerDialogCard(
    private val title: String,
    private val cents: Int,
    private val input: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (String) -> Unit,
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.padding(28.dp).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            // The typed text only decides whether the "$0.00" placeholder appears. Any other
            // amount shown is `cents` formatted, so the text and `cents` must be kept in step by
            // whoever supplies them.
            val display = if (input.value.isEmpty()) "$0.00" else formatMoney(cents)
            Text(display, style = MaterialTheme.typography.displaySmall, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            // A decimal point is only appended once; any other key is appended as typed.
            val onDigit: (String) -> Unit = remember {
                { d ->
                    val current = input.value
                    // For example, "12" plus "." gives "12.", while "12.5" plus "." stays "12.5".
                    // A first key of "." gives ".".
                    val next = if (d == ".") {
                        if (current.contains(".")) current else "$current."
                    } else "$current$d"
                    // The new value is read from `input` at press time, so the remembered lambda
                    // never works on stale text.
                    input.value = next
                }
            }
            // `dropLast(1)` on an empty string returns it empty, so backspace with nothing typed
            // does nothing.
            val onBackspace: () -> Unit = remember { { input.value = input.value.dropLast(1) } }
            NumericKeypad(showDecimalPoint = true, onDigit = onDigit, onBackspace = onBackspace, width = 260.dp)
            Spacer(Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                PosOutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text("Cancel") }
                // Set is enabled only when `cents` is above zero. It reports the text before
                // dismissing, so `onConfirm` sees the value before the dialog goes away.
                PosButton(onClick = remember(onConfirm, onDismiss) { { onConfirm(input.value); onDismiss() } }, modifier = Modifier.weight(1f), enabled = cents > 0) { Text("Set") }
            }
        }
    }
}
