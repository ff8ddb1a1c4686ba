/*
 * Immutable state for the order-history screen, from which the visible order list is derived.
 */
package `is`.spatula.pos.feature.history

import `is`.spatula.pos.core.network.models.OrderDetail
import `is`.spatula.pos.core.network.models.OrderSummary

data class HistoryUiState(
    val loading: Boolean = true,
    val orders: List<OrderSummary> = emptyList(),
    val error: String? = null,
    val search: String = "",
    val statusFilter: String? = null,
    val selectedOrderId: String? = null,
    val selectedDetail: OrderDetail? = null,
    val detailLoading: Boolean = false,
) {
    /**
     * Recomputed on each read: an order passes when the filter is null or matches its status, and
     * when search is blank or found case-insensitively in its number or customer name, so "12"
     * matches order 312.
     */
    val filteredOrders: List<OrderSummary>
        get() = orders.filter { o ->
            (statusFilter == null || o.status == statusFilter) &&
                (search.isBlank() ||
                    o.orderNumber.toString().contains(search, ignoreCase = true) ||
                    (o.customerName?.contains(search, ignoreCase = true) == true))
        }
}
