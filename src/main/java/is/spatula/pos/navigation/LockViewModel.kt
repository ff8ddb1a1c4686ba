/*
 * Drives the PIN lock keypad. Digits are appended until four are entered, and the fourth starts
 * verification against the backend. Digit and backspace input is ignored while verifying. On
 * success the staff session is saved, the state resets and onUnlocked runs. On failure the state
 * resets with an error message chosen by error code.
 */
package `is`.spatula.pos.navigation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.network.models.VerifyPinRequest
import `is`.spatula.pos.core.pairing.StaffSession
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LockViewModel @Inject constructor(
    private val apiService: ApiService,
    private val staffSession: StaffSession,
) : ViewModel() {

    var uiState by mutableStateOf(LockUiState())
        private set

    fun onDigit(digit: String, onUnlocked: () -> Unit) {
        if (uiState.verifying) return
        // take(4) caps the entry, so "123" plus "4" gives "1234" and triggers verify on this same
        // keystroke.
        val next = (uiState.digits + digit).take(4)
        uiState = uiState.copy(digits = next, error = null)
        if (next.length == 4) verify(next, onUnlocked)
    }

    fun onBackspace() {
        if (uiState.verifying) return
        uiState = uiState.copy(digits = uiState.digits.dropLast(1), error = null)
    }

    private fun verify(pin: String, onUnlocked: () -> Unit) {
        uiState = uiState.copy(verifying = true)
        viewModelScope.launch {
            val response = safeApiCallSimple { apiService.verifyPin(VerifyPinRequest(pin)) }
            val data = response.data
            if (response.success && data != null) {
                staffSession.save(data.staffId, data.name, data.role)
                uiState = LockUiState()
                onUnlocked()
            } else {
                // Known codes prefer the backend's message and fall back to local text, while
                // network and unknown errors always use local text.
                val message = when (response.error?.code) {
                    "INVALID_PIN" -> response.error?.message ?: "Invalid PIN"
                    "PIN_LOCKED" -> response.error?.message ?: "Too many attempts — wait 10 minutes"
                    "NO_APP_ACCESS" -> response.error?.message ?: "This staff member can't use this app"
                    "NETWORK_ERROR" -> "No connection. Check your internet and try again."
                    else -> "Couldn’t verify PIN — try again"
                }
                // A fresh state clears the digits and verifying flag, so the next attempt starts
                // empty.
                uiState = LockUiState(error = message)
            }
        }
    }
}
