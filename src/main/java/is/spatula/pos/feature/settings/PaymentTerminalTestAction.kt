/*
 * Tests the terminal connection with a logon call and stores a readable outcome in testResult,
 * with testingConnection true while the call runs.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.runtime.MutableState

import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple

internal suspend fun testTerminalAction(
    testingConnection: MutableState<Boolean>,
    testResult: MutableState<String?>,
    apiService: ApiService,
) {
    testingConnection.value = true
    testResult.value = null
    val response = safeApiCallSimple { apiService.terminalLogon() }
    // A missing pinpadVersion still reports success, as "Connected — OK".
    testResult.value = if (response.success && response.data?.success == true) {
        "Connected — ${response.data?.pinpadVersion ?: "OK"}"
    } else {
        // On failure, the terminal's responseText is preferred, then the error message, then fixed
        // text.
        response.data?.responseText
            ?: response.error?.message
            ?: "Couldn't reach the terminal"
    }
    testingConnection.value = false
}
