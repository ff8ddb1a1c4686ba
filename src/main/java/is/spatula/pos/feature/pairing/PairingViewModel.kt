/*
 * Drives a six-digit pairing keypad. Digits build up in uiState until the sixth one sends a pair
 * request. A successful response is held as pending rather than saved. The operator then confirms
 * it, which persists the session and may apply a brand colour, or cancels it. Both paths reset the
 * state.
 */
package `is`.spatula.pos.feature.pairing

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.PairRequest
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.util.ThemePreferences
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PairingViewModel @Inject constructor(
    private val apiService: ApiService,
    private val session: DeviceSession,
    private val themePreferences: ThemePreferences,
) : ViewModel() {

    var uiState by mutableStateOf(PairingUiState())
        private set

    fun onDigit(digit: String) {
        if (uiState.isPairing) return
        // take(6) caps the code even if digit holds several characters, e.g. "12345" plus "67"
        // becomes "123456".
        val next = (uiState.code + digit).take(6)
        uiState = uiState.copy(code = next, error = null)
        if (next.length == 6) pair(next)
    }

    fun onBackspace() {
        if (uiState.isPairing) return
        uiState = uiState.copy(code = uiState.code.dropLast(1), error = null)
    }

    private fun pair(code: String) {
        // This is set before the coroutine launches so that key presses during the request hit the
        // isPairing guards.
        uiState = uiState.copy(isPairing = true, error = null)
        viewModelScope.launch {
            val result = safeApiCallSimple { apiService.pair(PairRequest(code)) }
            val data = result.data
            if (result.success && data != null) {
                // Hold the response for a confirm-on-device check before
                // persisting. Code wiped on success.
                uiState = uiState.copy(code = "", isPairing = false, pending = data)
            } else {
                // Any unlisted or missing error code falls through to the generic message.
                val msg = when (result.error?.code) {
                    "INVALID_CODE" ->
                        "Invalid or expired code — get a new one from the dashboard"
                    "NETWORK_ERROR" ->
                        "No connection. Check your internet and try again."
                    else -> "Couldn’t pair. Check the code and try again."
                }
                // A failure replaces the whole state, which clears the code and any pending
                // response, so all six digits must be typed again.
                uiState = PairingUiState(error = msg)
            }
        }
    }

    /** Operator confirmed the label matches this shop — persist the session. */
    fun confirmPairing() {
        val pending = uiState.pending ?: return
        session.save(pending)
        // Apply the shop's brand colour now. Guarded so a malformed value
        // can never crash.
        pending.branding?.primaryColor?.let { hex ->
            if (Regex("^#[0-9a-fA-F]{6}$").matches(hex) && isUsablePrimary(hex)) {
                themePreferences.updatePrimaryHex(hex)
            }
        }
        // Clearing pending makes a repeated confirmPairing call return early at the guard.
        uiState = PairingUiState()
    }

    /**
     * Contrast gate: rejects near-black and near-white colours by luminance.
     */
    private fun isUsablePrimary(hex: String): Boolean {
        val r = hex.substring(1, 3).toInt(16)
        val g = hex.substring(3, 5).toInt(16)
        val b = hex.substring(5, 7).toInt(16)
        // The Rec. 709 weights sum to 1, so luminance stays within 0–255. For example, #808080
        // gives 128 and is accepted.
        val luminance = 0.2126 * r + 0.7152 * g + 0.0722 * b
        // The bounds are inclusive. Pure blue #0000FF gives about 18.4 and is rejected.
        return luminance in 32.0..232.0
    }

    fun cancelPairing() {
        uiState = PairingUiState()
    }
}
