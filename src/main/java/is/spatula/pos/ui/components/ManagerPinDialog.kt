/*
 * Shows a modal manager-PIN prompt that is driven entirely by a PinAuthController. The dialog
 * draws only while the controller's state is Prompting, and it reads the entered digits, the
 * submitting flag and any error message from that state. Keypad presses, backspace, dismissal and
 * Cancel all go to the controller, which owns the PIN and its checking, so the dialog holds no
 * state of its own.
 */
package `is`.spatula.pos.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import `is`.spatula.pos.core.pin.PinAuthController
import `is`.spatula.pos.core.pin.PinAuthState
import `is`.spatula.pos.ui.theme.PosMotion

@Composable
fun ManagerPinDialog(
    controller: PinAuthController,
    title: String = "Manager PIN required",
) {
    // For any other state the composable returns before drawing anything, so the controller alone
    // decides whether the dialog is visible, and callers can keep it in the tree at all times.
    val prompting = controller.state as? PinAuthState.Prompting ?: return

    // Tapping outside or pressing back calls cancel, the same as the Cancel button. The dialog
    // stays on screen until the controller's state is no longer Prompting.
    Dialog(onDismissRequest = { controller.cancel() }) {
        // The card has a fixed width of 360 dp, and animateContentSize smooths the height change
        // when the spinner or error row appears or goes away.
        Card(
            shape = MaterialTheme.shapes.extraLarge,
            modifier = Modifier
                .width(360.dp)
                .animateContentSize(PosMotion.standard()),
        ) {
            Column(
                modifier = Modifier.padding(28.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Spacer(Modifier.height(16.dp))
                // 4-dot PIN indicator with fixed four slots:
                // filled = primary, unfilled = surfaceContainerHigh.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    repeat(4) { idx ->
                        val filled = idx < prompting.digits.length
                        Surface(
                            modifier = Modifier.size(14.dp),
                            shape = CircleShape,
                            color = if (filled)
                                MaterialTheme.colorScheme.primary
                            else
                                MaterialTheme.colorScheme.surfaceContainerHigh,
                            content = {},
                        )
                    }
                }
                // The spinner shows only while submitting is true, and its spacer is added with it
                // so the layout closes up when it is hidden.
                if (prompting.submitting) {
                    Spacer(Modifier.height(16.dp))
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        strokeWidth = 3.dp,
                    )
                }
                // The error row is drawn only when error is non-null.
                prompting.error?.let { errMsg ->
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = errMsg,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
                Spacer(Modifier.height(20.dp))
                // The keypad is disabled while submitting, so the digits cannot change during a
                // check, but the Cancel button below stays enabled.
                NumericKeypad(
                    enabled = !prompting.submitting,
                    onDigit = controller::onDigit,
                    onBackspace = controller::onBackspace,
                    width = 220.dp,
                )
                Spacer(Modifier.height(16.dp))
                PosOutlinedButton(onClick = controller::cancel) { Text("Cancel") }
            }
        }
    }
}
