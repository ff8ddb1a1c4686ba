/*
 * Runs a four-digit PIN keypad that unpairs the device: onDigit collects digits and submits on the
 * fourth, and submit sends the PIN through the API. On success it calls onUnpaired; on failure it
 * replaces the state with a mapped error message.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.UnpairRequest
import `is`.spatula.pos.core.network.safeApiCallSimple
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The PIN keypad for unpairing this device. */
@HiltViewModel
class UnpairViewModel @Inject constructor(private val apiService: ApiService) : ViewModel() {

    var uiState by mutableStateOf(UnpairUiState())
        private set

    /** Append a digit; auto-submits once 4 are entered. */
    fun onDigit(digit: String, onUnpaired: () -> Unit) {
        // Ignores taps while a request is in flight, so a second submit cannot start.
        if (uiState.submitting) return
        // take(4) caps the entry: "123" plus "4" gives "1234", and any further digit is cut off.
        val next = (uiState.digits + digit).take(4)
        uiState = uiState.copy(digits = next, error = null)
        if (next.length == 4) submit(next, onUnpaired)
    }

    fun onBackspace() {
        uiState = uiState.copy(digits = uiState.digits.dropLast(1), error = null)
    }

    fun reset() {
        uiState = UnpairUiState()
    }

    private fun submit(pin: String, onUnpaired: () -> Unit) {
        uiState = uiState.copy(submitting = true)
        viewModelScope.launch {
            val res = safeApiCallSimple { apiService.unpair(UnpairRequest(pin)) }
            if (res.success) {
                onUnpaired()
            } else {
                // Replaces the whole state instead of copying it, so only the error is set
                // explicitly; a missing or unknown code gets the generic retry text.
                uiState = UnpairUiState(
                    error = when (res.error?.code) {
                        "INVALID_PIN" -> "Invalid PIN"
                        "INSUFFICIENT_ROLE" -> "Only a manager or owner can unpair this device"
                        else -> "Couldn’t unpair — try again"
                    },
                )
            }
        }
    }
}
