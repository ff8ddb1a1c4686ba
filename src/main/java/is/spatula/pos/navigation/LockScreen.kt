/*
 * Shows the PIN entry screen: four dots that fill as digits are typed, a spinner while the PIN is
 * checked, and an error line. Each key press goes to LockViewModel.onDigit together with
 * onSignedIn, so the view model decides when to verify and when to call back. The keypad is
 * disabled while verifying, so no digits can be added during a check.
 */
package `is`.spatula.pos.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.core.pairing.StaffSession
import `is`.spatula.pos.ui.components.NumericKeypad
import `is`.spatula.pos.ui.components.PinDots

/** Staff sign-in: four PIN digits, checked on the fourth; a good PIN fills [staffSession]. */
@Composable
fun LockScreen(staffSession: StaffSession, onSignedIn: () -> Unit) {
    val vm: LockViewModel = hiltViewModel()
    val state = vm.uiState
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Enter your PIN", style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(16.dp))
            // PinDots always draws four dots and fills the first digits.length of them.
            PinDots(state.digits.length)
            if (state.verifying) {
                Spacer(Modifier.height(16.dp))
                CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 3.dp)
            }
            state.error?.let {
                Spacer(Modifier.height(12.dp))
                Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
            }
            Spacer(Modifier.height(20.dp))
            // The callback is passed on each digit rather than stored, so the view model receives
            // the current onSignedIn every time.
            NumericKeypad(
                enabled = !state.verifying,
                onDigit = { vm.onDigit(it, onSignedIn) },
                onBackspace = vm::onBackspace,
                width = 280.dp,
            )
        }
    }
}
