/*
 * Loads the caller's shift status and current shift entries through ApiService and exposes both as
 * one Compose-observable ShiftUiState. refresh runs on creation and sets loading, clock flag,
 * entries and error in a single copy. toggle chooses clock-in or clock-out from the current flag,
 * brackets the call with toggling, then refreshes on success or stores the failure message.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ShiftViewModel @Inject constructor(
    private val apiService: ApiService,
) : ViewModel() {

    var uiState by mutableStateOf(ShiftUiState())
        private set

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            // Status and roster are fetched one after the other. The
            // error string is shown only when *both* fail; otherwise
            // we render what succeeded.
            val statusResult = safeApiCallSimple { apiService.getMyShiftStatus() }
            val rosterResult = safeApiCallSimple { apiService.getCurrentShifts() }
            uiState = uiState.copy(
                loading = false,
                clockedIn = statusResult.data?.clockedIn ?: false,
                currentShifts = rosterResult.data.orEmpty(),
                error = if (!statusResult.success && !rosterResult.success)
                    "Couldn’t load shift status"
                else null,
            )
        }
    }

    fun toggle() {
        viewModelScope.launch {
            uiState = uiState.copy(toggling = true)
            // The flag is read before the call: clocked out means clock in, clocked in means clock
            // out.
            val result = if (!uiState.clockedIn) {
                safeApiCallSimple { apiService.clockIn() }
            } else {
                safeApiCallSimple { apiService.clockOut() }
            }
            // Cleared on both outcomes; refresh never touches toggling, so without this it would
            // stay true.
            uiState = uiState.copy(toggling = false)
            if (result.success) {
                // Re-fetch so the clocked-in flag and roster reflect the new state.
                refresh()
            } else {
                uiState = uiState.copy(
                    error = result.error?.message ?: "Couldn’t update shift status",
                )
            }
        }
    }
}
