/*
 * Loads recent orders and a chosen order's detail from the API and publishes each change as a new
 * HistoryUiState copy in Compose state. Construction starts the first load. Search and filter
 * changes only update state. Selecting an order starts a detail fetch, and a later selection or
 * clearSelection makes that fetch's reply stale.
 */
package `is`.spatula.pos.feature.history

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
class HistoryViewModel @Inject constructor(
    private val apiService: ApiService,
) : ViewModel() {

    /**
     * Always replaced whole, so Compose readers see each new copy; only this class can assign it.
     */
    var uiState by mutableStateOf(HistoryUiState())
        private set

    init { refresh() }

    fun refresh() {
        // The old error is cleared before the request, and loaded orders stay shown until the
        // reply replaces them.
        uiState = uiState.copy(loading = true, error = null)
        viewModelScope.launch {
            val resp = safeApiCallSimple { apiService.getRecentOrders() }
            uiState = if (resp.success)
                // A successful reply without data yields an empty list instead of keeping the old
                // orders.
                uiState.copy(loading = false, orders = resp.data ?: emptyList())
            else
                uiState.copy(loading = false, error = resp.error?.message ?: "Couldn’t load order history")
        }
    }

    fun setSearch(value: String) {
        uiState = uiState.copy(search = value)
    }

    fun setStatusFilter(status: String?) {
        uiState = uiState.copy(statusFilter = status)
    }

    fun selectOrder(orderId: String) {
        // The previous detail is dropped first so it never shows under the new selection while
        // this one loads.
        uiState = uiState.copy(selectedOrderId = orderId, selectedDetail = null, detailLoading = true)
        viewModelScope.launch {
            val resp = safeApiCallSimple { apiService.getOrderDetail(orderId) }
            // A reply for an order no longer selected is dropped.
            if (uiState.selectedOrderId != orderId) return@launch
            // No error is recorded here, so on failure the detail is just whatever resp.data holds
            // once loading ends.
            uiState = uiState.copy(
                detailLoading = false,
                selectedDetail = resp.data,
            )
        }
    }

    fun clearSelection() {
        uiState = uiState.copy(selectedOrderId = null, selectedDetail = null, detailLoading = false)
    }
}
