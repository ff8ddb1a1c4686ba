/*
 * Fetches the staff list from the API and returns the raw response for the caller to check.
 */
package `is`.spatula.pos.feature.settings

import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.ApiResponse
import `is`.spatula.pos.core.network.models.StaffListItem

internal suspend fun fetchStaff(apiService: ApiService): ApiResponse<List<StaffListItem>> =
    apiService.getStaff()
