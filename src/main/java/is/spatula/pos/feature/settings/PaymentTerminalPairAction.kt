/*
 * Pairs a payment terminal through the API using the Linkly credentials and pair code from the
 * form. Progress and errors are reported through Compose state. On success the pairing wizard
 * closes and terminal settings are reloaded in the given scope.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.runtime.MutableState

import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.network.models.TerminalPairRequest
import `is`.spatula.pos.core.network.models.TerminalSettings

import kotlinx.coroutines.CoroutineScope

internal suspend fun pairTerminalAction(
    pairing: MutableState<Boolean>,
    pairError: MutableState<String?>,
    apiService: ApiService,
    form: NewLinklyPairing,
    showPairWizard: MutableState<Boolean>,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    settings: MutableState<TerminalSettings?>,
) {
    pairing.value = true
    // Any earlier error is cleared before the call, so an old message is not left on screen during
    // a retry.
    pairError.value = null
    val response = safeApiCallSimple {
        apiService.pairTerminal(
            TerminalPairRequest(
                linklyUsername = form.linklyUsername,
                linklyPassword = form.linklyPassword,
                pairCode = form.pairCode,
            )
        )
    }
    pairing.value = false
    // Pairing counts as done only if the call succeeds and paired is exactly true; a null or false
    // paired flag takes the error branch.
    if (response.success && response.data?.paired == true) {
        showPairWizard.value = false
        // Re-fetch the terminal settings after pairing.
        scope.refreshTerminal(loading, apiService, settings)
    } else {
        // A fixed message is used when the error carries no message.
        pairError.value = response.error?.message ?: "Couldn't pair — check the details and try again"
    }
}
