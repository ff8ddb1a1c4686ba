/*
 * Wraps the PIN in an unpair request and returns the API response untouched, leaving error
 * handling to callers such as unpairAndRefresh.
 */
package `is`.spatula.pos.feature.settings

import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.ApiResponse
import `is`.spatula.pos.core.network.models.OkResponse
import `is`.spatula.pos.core.network.models.TerminalUnpairRequest

internal suspend fun unpairTerminalCall(apiService: ApiService, pin: String): ApiResponse<OkResponse> =
    apiService.unpairTerminal(TerminalUnpairRequest(pin))
