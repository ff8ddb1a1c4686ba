/*
 * Holds the table screen's state as one observable value and loads the table list when the model
 * is created. Seating a walk-in and freeing a table each send one request and, on success, clear
 * the selection and reload the list. Load failures land in error and action failures in
 * actionError, tracked separately by isLoading and isBusy.
 */
package `is`.spatula.pos.feature.tables

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.BookingStatusRequest
import `is`.spatula.pos.core.network.models.WalkInRequest
import `is`.spatula.pos.core.network.safeApiCallSimple
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class TablesViewModel @Inject constructor(
    private val apiService: ApiService,
) : ViewModel() {

    var uiState by mutableStateOf(TablesUiState())
        private set

    init {
        refresh()
    }

    fun refresh() {
        // Set before the launch so the loading state shows at once and any old error is cleared.
        uiState = uiState.copy(isLoading = true, error = null)
        viewModelScope.launch {
            val response = safeApiCallSimple { apiService.getTables() }
            uiState = if (response.success) {
                // Copies the state as it is now, not as it was at launch, so a selection made
                // during the load is kept; a null list becomes empty, and sortOrder 3, 1 comes out
                // as 1, 3.
                uiState.copy(isLoading = false, tables = response.data.orEmpty().sortedBy { it.sortOrder })
            } else {
                uiState.copy(isLoading = false, error = response.error?.message ?: "Couldn\u2019t load tables")
            }
        }
    }

    fun selectTable(tableId: String?) {
        uiState = uiState.copy(selectedTableId = tableId)
    }

    fun seatWalkIn(tableId: String, customerName: String, customerPhone: String, partySize: Int) {
        uiState = uiState.copy(isBusy = true, actionError = null)
        viewModelScope.launch {
            val response = safeApiCallSimple {
                apiService.createWalkIn(WalkInRequest(customerName, customerPhone, partySize, tableId))
            }
            if (response.success) {
                // Selection is cleared before reloading, since that table's state has just
                // changed.
                uiState = uiState.copy(isBusy = false, selectedTableId = null)
                refresh()
            } else {
                uiState = uiState.copy(isBusy = false, actionError = response.error?.message ?: "Couldn\u2019t seat this party")
            }
        }
    }

    fun freeTable(bookingId: String) {
        uiState = uiState.copy(isBusy = true, actionError = null)
        viewModelScope.launch {
            val response = safeApiCallSimple {
                // Frees the table by marking its booking completed, which is why this takes a
                // booking id rather than a table id.
                apiService.updateBookingStatus(bookingId, BookingStatusRequest("completed"))
            }
            if (response.success) {
                uiState = uiState.copy(isBusy = false, selectedTableId = null)
                refresh()
            } else {
                uiState = uiState.copy(isBusy = false, actionError = response.error?.message ?: "Couldn\u2019t free this table")
            }
        }
    }
}
