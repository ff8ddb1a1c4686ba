/*
 * Immutable screen state for an order list, one selected order's detail, and the flags and typed
 * inputs of the refund, void, move-table, pay and print actions.
 */
package `is`.spatula.pos.feature.orders

import `is`.spatula.pos.core.network.models.OrderDetail
import `is`.spatula.pos.core.network.models.OrderSummary

data class OrdersUiState(
    val loading: Boolean = true,
    val orders: List<OrderSummary> = emptyList(),
    val error: String? = null,
    val selectedOrderId: String? = null,
    val selectedDetail: OrderDetail? = null,
    val detailLoading: Boolean = false,
    val actionError: String? = null,
    val printing: Boolean = false,
    val printStatus: String? = null,
    val channelFilter: String? = null, // null = all, else matched against OrderSummary.source
    val showRefundDialog: Boolean = false,
    val refundSelectedItemIds: Set<String> = emptySet(),
    val refundReason: String = "",
    val refundInProgress: Boolean = false,
    val voidItemPromptId: String? = null,
    val voidReason: String = "",
    val voidInProgress: Boolean = false,
    val showMoveTable: Boolean = false,
    val moveTableInput: String = "",
    val moveInProgress: Boolean = false,
    val showPayDialog: Boolean = false,
    val payInProgress: Boolean = false,
) {
    /**
     * Recomputed on each access, so a copy() that changes orders or channelFilter never leaves it
     * stale; a filter of "web" keeps only orders whose source equals "web" exactly.
     */
    val filteredOrders: List<OrderSummary>
        get() = if (channelFilter == null) orders else orders.filter { it.source == channelFilter }
}
