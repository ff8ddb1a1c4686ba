/*
 * Defines two modal dialogs that collect input locally and hand it upward through callbacks: a
 * four-digit PIN pad for confirming a privileged action, and a form that gathers Linkly Cloud
 * credentials plus a pinpad pair code. Neither dialog performs the action itself. The caller owns
 * the in-progress flags (submitting, pairing) and the error text, and feeds them back in to
 * disable input, show a spinner or display a failure message. Entered values live in remembered
 * Compose state, so they survive recomposition but are lost once the dialog leaves composition.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import `is`.spatula.pos.ui.components.NumericKeypad
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton
import `is`.spatula.pos.ui.components.PosTextButton
import `is`.spatula.pos.ui.components.SpatulaTextField

/** PIN-confirm dialog for a privileged action. */
@Composable
fun ManagerPinDialog(
    title: String,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit,
    submitting: Boolean,
    error: String?,
) {
    // Holds the digits typed so far, never more than four. It is reset to empty right after each
    // submit, so a rejected PIN can be retyped without clearing it first.
    var digits by remember { mutableStateOf("") }

    Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = MaterialTheme.shapes.extraLarge,
            modifier = Modifier.size(width = 360.dp, height = 320.dp),
        ) {
            Column(
                Modifier
                    .padding(28.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(title, style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onSurface)

                Spacer(Modifier.height(16.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Draws one dot per PIN position and fills each index below digits.length. For
                    // example, digits "12" fills dots 0 and 1 and leaves dots 2 and 3 in the empty
                    // colour.
                    repeat(4) { i ->
                        val filled = i < digits.length
                        Surface(
                            modifier = Modifier.size(14.dp),
                            shape = CircleShape,
                            color = if (filled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceContainerHigh,
                        ) {}
                    }
                }

                // The spinner appears only while the caller reports a submission in flight.
                if (submitting) {
                    Spacer(Modifier.height(16.dp))
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 3.dp)
                }
                // The caller supplies the error text, for example after a wrong PIN. It stays
                // visible until the caller passes null again.
                if (error != null) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        error,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                }

                Spacer(Modifier.height(20.dp))

                // Submission is automatic: the fourth digit triggers onSubmit with all four
                // digits, then clears the field. Digits beyond four are ignored. The keypad is
                // disabled while submitting, so no new entry can start during a request. Backspace
                // on an empty string leaves it empty, because dropLast on "" returns "".
                NumericKeypad(
                    enabled = !submitting,
                    onDigit = { d -> if (digits.length < 4) { digits += d; if (digits.length == 4) { onSubmit(digits); digits = "" } } },
                    onBackspace = { digits = digits.dropLast(1) },
                    width = 220.dp,
                )

                Spacer(Modifier.height(16.dp))
                // Cancel uses the same onDismiss as tapping outside the dialog, so both paths
                // behave identically.
                PosOutlinedButton(onClick = onDismiss) { Text("Cancel") }
            }
        }
    }
}

// ── Linkly: pair a new Cloud terminal ─────────────────────────────────────────

/**
 * Pair a new Linkly Cloud pinpad: the user enters their Linkly account
 * details and the pair code shown on the pinpad's own screen.
 *
 * The account password is held only in this composable's in-memory state and
 * passed to [onPair] once on confirm.
 */
@Composable
fun AddLinklyTerminalWizard(
    onDismiss: () -> Unit,
    onPair: (NewLinklyPairing) -> Unit,
    pairing: Boolean,
    error: String?,
) {
    // Each field is remembered separately, and the Pair button reads all three to decide whether
    // it is enabled.
    var username by remember { mutableStateOf("") }
    // Plaintext password lives only in this remembered form field state.
    var password by remember { mutableStateOf("") }
    var pairCode by remember { mutableStateOf("") }

    // The dialog's confirmButton slot is left empty. Pairing is started by the Pair button inside
    // the text content, so the spinner and error message can sit next to it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add Linkly Terminal") },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 420.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                Text(
                    "Enter your Linkly Cloud account details and the pair code " +
                        "shown on the pinpad's screen.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                SpatulaTextField(
                    value = username,
                    onValueChange = { value -> username = value },
                    label = { Text("Linkly Username") },
                    modifier = Modifier.fillMaxWidth(),
                )
                SpatulaTextField(
                    value = password,
                    onValueChange = { value -> password = value },
                    label = { Text("Linkly Password") },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                )
                // Non-digits are stripped before the length cap is applied. For example, pasting
                // "12-34 5678 9" keeps "123456789" and then truncates it to "12345678".
                SpatulaTextField(
                    value = pairCode,
                    // Digits only, at most 8
                    onValueChange = { value -> pairCode = value.filter { it.isDigit() }.take(8) },
                    label = { Text("Pair Code") },
                    placeholder = { Text("Shown on the pinpad") },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The error text sits directly above the Pair button and is driven entirely by the
                // caller.
                if (error != null) {
                    Text(
                        error,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
                // The username and pair code are trimmed before being handed over, while the
                // password is passed exactly as typed. The button is enabled only when no pairing
                // is in progress and all three fields contain a non-whitespace character, so a
                // username of only spaces keeps it disabled.
                PosButton(
                    onClick = {
                        onPair(NewLinklyPairing(
                            linklyUsername = username.trim(),
                            linklyPassword = password,
                            pairCode = pairCode.trim(),
                        ))
                    },
                    enabled = !pairing && username.isNotBlank() && password.isNotBlank() && pairCode.isNotBlank(),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // While pairing is in progress, a small spinner is placed in front of the
                    // "Pair" label inside the disabled button.
                    if (pairing) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(8.dp))
                    }
                    Text("Pair")
                }
            }
        },
        confirmButton = {},
        dismissButton = { PosTextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
