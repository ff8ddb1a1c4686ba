package `is`.spatula.pos.core.pin

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.AuthorizeActionRequest
import `is`.spatula.pos.core.network.safeApiCallSimple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Drives the authorise-action PIN prompt: collects four digits and verifies them with the server. */
class PinAuthController(
    private val apiService: ApiService,
    private val scope: CoroutineScope,
) {
    var state: PinAuthState by mutableStateOf(PinAuthState.Hidden)
        private set

    private var pendingAction: String? = null
    private var onAuthorized: ((String) -> Unit)? = null

    /**
     * A new request replaces any pending action and callback. The earlier callback is dropped and
     * never invoked.
     */
    fun request(action: String, onAuthorized: (token: String) -> Unit) {
        pendingAction = action
        this.onAuthorized = onAuthorized
        state = PinAuthState.Prompting()
    }

    fun cancel() {
        state = PinAuthState.Hidden
        pendingAction = null
        onAuthorized = null
    }

    fun onDigit(d: String) {
        val s = state as? PinAuthState.Prompting ?: return
        // Input is ignored while a check is in flight or once four digits are held.
        if (s.submitting || s.digits.length >= 4) return
        val next = s.digits + d
        state = s.copy(digits = next, error = null)
        // The fourth digit submits immediately, with no separate confirm step.
        if (next.length == 4) submit(next)
    }

    fun onBackspace() {
        val s = state as? PinAuthState.Prompting ?: return
        if (s.submitting) return
        state = s.copy(digits = s.digits.dropLast(1), error = null)
    }

    private fun submit(pin: String) {
        val action = pendingAction ?: return
        val prompting = state as? PinAuthState.Prompting ?: return
        val sent = prompting.copy(submitting = true)
        state = sent
        scope.launch {
            val response = safeApiCallSimple { apiService.authorizeAction(AuthorizeActionRequest(pin, action)) }
            // A cancel or a newer request while the check was out replaced this prompt, so its
            // reply is dropped and reaches neither the new callback nor the new prompt.
            if (state !== sent) return@launch
            val data = response.data
            // All three must hold. A successful call with authorized false is treated as a wrong
            // PIN.
            if (response.success && data != null && data.authorized) {
                // Reset before invoking so the callback may start a new request.
                val callback = onAuthorized
                state = PinAuthState.Hidden
                pendingAction = null
                onAuthorized = null
                callback?.invoke(data.pinVerificationToken.orEmpty())
            } else {
                // Digits are cleared for re-entry.
                state = sent.copy(
                    digits = "", submitting = false,
                    error = response.error?.message ?: "Incorrect PIN",
                )
            }
        }
    }
}
