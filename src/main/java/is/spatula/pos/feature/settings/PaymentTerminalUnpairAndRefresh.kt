/*
 * Submits an unpair PIN and drives the caller's Compose state: the submitting flag covers only the
 * request, success hides the PIN entry and asks refreshTerminal to reload terminal settings, and
 * failure shows an error.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.runtime.MutableState

import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.network.models.TerminalSettings

import kotlinx.coroutines.CoroutineScope

internal suspend fun unpairAndRefresh(
    apiService: ApiService,
    pin: String,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    settings: MutableState<TerminalSettings?>,
    unpairSubmitting: MutableState<Boolean>,
    unpairError: MutableState<String?>,
    showUnpairPin: MutableState<Boolean>,
) {
    unpairSubmitting.value = true
    // Clears a stale error before each new attempt.
    unpairError.value = null
    val res = safeApiCallSimple { unpairTerminalCall(apiService, pin) }
    unpairSubmitting.value = false
    if (res.success) {
        showUnpairPin.value = false
        scope.refreshTerminal(loading, apiService, settings)
    } else {
        // Falls back to fixed text when no error message comes back.
        unpairError.value = res.error?.message ?: "Invalid PIN"
    }
}
