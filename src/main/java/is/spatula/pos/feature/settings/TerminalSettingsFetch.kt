/*
 * Requests the terminal settings from the API and hands back the response without unpacking or
 * error handling.
 */
package `is`.spatula.pos.feature.settings

import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.ApiResponse
import `is`.spatula.pos.core.network.models.TerminalSettingsResponse

internal suspend fun fetchTerminalSettings(apiService: ApiService): ApiResponse<TerminalSettingsResponse> =
    apiService.getTerminalSettings()
