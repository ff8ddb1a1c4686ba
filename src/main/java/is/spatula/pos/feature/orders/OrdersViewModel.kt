/*
 * Holds the state of the past-orders screen in one Compose-observed OrdersUiState, and replaces it
 * with a modified copy on every change. Loading starts in init with the recent-orders list, and
 * picking an order loads its detail. Cancel, refund, void, move-table and pay each call the API,
 * then reload the detail through selectOrder and the list through refresh. When cancel, refund,
 * void or pay get a PIN_REQUIRED error, they hand PinAuthController a callback that re-runs the
 * same method with a token. Dialog inputs are stored in the state by setters, and the matching
 * confirm method reads them from there.
 */
package `is`.spatula.pos.feature.orders

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.CancelOrderRequest
import `is`.spatula.pos.core.network.models.MoveTableRequest
import `is`.spatula.pos.core.network.models.PayOrderRequest
import `is`.spatula.pos.core.network.models.RefundItemRequest
import `is`.spatula.pos.core.network.models.RefundOrderRequest
import `is`.spatula.pos.core.network.models.VoidOrderItemRequest
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.pin.PinAuthController
import `is`.spatula.pos.core.printing.EscPosPrinter
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Drives the past-orders backoffice view: the list of recent orders
 * + a detail panel for the selected order with reprint, cancel, refund,
 * void, move-table and pay actions.
 */
@HiltViewModel
class OrdersViewModel @Inject constructor(
    private val apiService: ApiService,
    private val escPosPrinter: EscPosPrinter,
) : ViewModel() {

    /**
     * Only this class can replace the state, and each assignment notifies the Compose readers.
     * Updates that run after an await re-read uiState at that point, so they keep changes made
     * while the request was pending.
     */
    var uiState by mutableStateOf(OrdersUiState())
        private set

    /**
     * Shares viewModelScope, so pending PIN prompts end when the ViewModel is cleared. Each
     * PIN_REQUIRED branch below calls request with an action key and a retry callback.
     */
    val pinController = PinAuthController(apiService, viewModelScope)

    /**
     * Send a reprint of the currently-selected order to the default
     * active receipt printer, or to the first active receipt printer
     * when none is marked default.
     */
    fun reprintSelected() {
        // The order is captured before launching, so the order that was selected at the tap is the
        // one printed, even if the selection changes while printers load.
        val order = uiState.selectedDetail ?: return
        viewModelScope.launch {
            uiState = uiState.copy(printing = true, printStatus = null)
            // A failed printer fetch gives an empty list, which ends in the "No printer
            // configured" message.
            val printers = safeApiCallSimple { apiService.getPrinters() }.data.orEmpty()
            // Preference order: an active, default receipt printer first, then any active receipt
            // printer. Example: A is active and prints receipts but is not default, and B is
            // active and default but does not print receipts, so A is chosen.
            val target = printers.firstOrNull { it.isActive && it.isDefault && it.printReceipt }
                ?: printers.firstOrNull { it.isActive && it.printReceipt }
            if (target == null) {
                uiState = uiState.copy(printing = false, printStatus = "No printer configured — add one in Settings → Printers")
                return@launch
            }
            // Only success or failure of the result is used, to pick the status text.
            val result = escPosPrinter.printReceipt(target, order)
            uiState = uiState.copy(
                printing = false,
                printStatus = if (result.isSuccess) "Reprinted to ${target.name}"
                else "Couldn’t reach ${target.name}",
            )
        }
    }

    /**
     * uiState is declared above this block, so it is already initialised when refresh reads it.
     */
    init {
        refresh()
    }

    fun refresh() {
        // Loading is set before the launch so the UI reflects it at once. Each call starts its own
        // request, and whichever finishes last writes the list.
        uiState = uiState.copy(loading = true, error = null)
        viewModelScope.launch {
            val resp = safeApiCallSimple { apiService.getRecentOrders() }
            uiState = if (resp.success) {
                uiState.copy(loading = false, orders = resp.data.orEmpty())
            } else {
                uiState.copy(loading = false, error = resp.error?.message ?: "Couldn’t load orders")
            }
        }
    }

    fun selectOrder(orderId: String) {
        // The old detail and messages are cleared right away, so the panel never shows the
        // previous order while the new one loads.
        uiState = uiState.copy(
            selectedOrderId = orderId,
            selectedDetail = null,
            detailLoading = true,
            actionError = null,
            printStatus = null,
        )
        viewModelScope.launch {
            val resp = safeApiCallSimple { apiService.getOrderDetail(orderId) }
            // A reply for an order no longer selected is dropped.
            if (uiState.selectedOrderId != orderId) return@launch
            // On failure resp.data is null, so the panel ends with no detail and no error message.
            uiState = uiState.copy(detailLoading = false, selectedDetail = resp.data)
        }
    }

    fun setChannelFilter(source: String?) {
        // Only stores the value; nothing in this class filters orders by it.
        uiState = uiState.copy(channelFilter = source)
    }

    fun clearSelection() {
        uiState = uiState.copy(selectedOrderId = null, selectedDetail = null, detailLoading = false, actionError = null)
    }

    fun cancelSelected(pinToken: String? = null) {
        val id = uiState.selectedOrderId ?: return
        viewModelScope.launch {
            // The token is null on the first attempt and set on the retry after PIN entry.
            val resp = safeApiCallSimple { apiService.cancelOrder(id, CancelOrderRequest(pinVerificationToken = pinToken)) }
            if (resp.success) {
                refresh()
                // Clearing selectedOrderId also makes any pending detail reply for this order be
                // dropped by the check in selectOrder.
                clearSelection()
                return@launch
            }
            // PIN_REQUIRED asks the PIN controller for an override;
            // re-fire the cancel with the token it returns.
            if (resp.error?.code == "PIN_REQUIRED") {
                // The retry re-reads selectedOrderId when it runs.
                pinController.request("cancel_order") { token -> cancelSelected(token) }
            } else {
                uiState = uiState.copy(actionError = resp.error?.message ?: "Couldn’t cancel order")
            }
        }
    }

    fun openRefundDialog() {
        // Picks and reason are reset on each open, so a previous dialog's choices do not carry
        // over.
        uiState = uiState.copy(showRefundDialog = true, refundSelectedItemIds = emptySet(), refundReason = "")
    }

    fun closeRefundDialog() {
        uiState = uiState.copy(showRefundDialog = false)
    }

    fun toggleRefundItem(orderItemId: String) {
        val selected = uiState.refundSelectedItemIds
        uiState = uiState.copy(
            refundSelectedItemIds = if (orderItemId in selected) selected - orderItemId else selected + orderItemId,
        )
    }

    fun setRefundReason(reason: String) {
        uiState = uiState.copy(refundReason = reason)
    }

    fun confirmRefund(pinToken: String? = null) {
        val id = uiState.selectedOrderId ?: return
        val order = uiState.selectedDetail ?: return
        // Selected ids that no longer match an item in the loaded detail are ignored.
        val picks = order.items.filter { it.id in uiState.refundSelectedItemIds }
        val lineItems = picks.mapNotNull {
            // Only the part of a line that has not been refunded yet is
            // sent; lines with nothing left to refund are left out.
            val remaining = it.totalPrice - it.refundedAmount
            if (remaining <= 0) return@mapNotNull null
            RefundItemRequest(
                orderItemId = it.id,
                type = "item",
                amount = remaining,
                label = it.productName,
            )
        }
        // When nothing is left to refund, the method returns with no request and no message.
        if (lineItems.isEmpty()) return
        viewModelScope.launch {
            uiState = uiState.copy(refundInProgress = true)
            val resp = safeApiCallSimple {
                apiService.refundOrder(
                    id,
                    RefundOrderRequest(
                        amount = lineItems.sumOf { it.amount },
                        reason = uiState.refundReason.trim().ifBlank { null },
                        items = lineItems,
                        pinVerificationToken = pinToken,
                    ),
                )
            }
            // The flag is cleared before branching, so it resets on success, PIN request and error
            // alike.
            uiState = uiState.copy(refundInProgress = false)
            if (resp.success) {
                uiState = uiState.copy(showRefundDialog = false)
                // selectOrder clears and reloads the detail, so the new refunded amounts become
                // the base for the next refund.
                selectOrder(id)   // refresh the panel to show updated state
                refresh()         // refresh the list
            } else if (resp.error?.code == "PIN_REQUIRED") {
                // The retry rebuilds lineItems from the state as it is then.
                pinController.request("refund") { token -> confirmRefund(token) }
            } else {
                uiState = uiState.copy(actionError = resp.error?.message ?: "Couldn’t process refund")
            }
        }
    }

    // ── Void a single item ─────────────────────────────────────────────────
    fun voidItemPrompt(orderItemId: String) {
        uiState = uiState.copy(voidItemPromptId = orderItemId, voidReason = "")
    }

    fun closeVoidPrompt() {
        uiState = uiState.copy(voidItemPromptId = null)
    }

    fun setVoidReason(reason: String) {
        uiState = uiState.copy(voidReason = reason)
    }

    fun confirmVoid(pinToken: String? = null) {
        val orderId = uiState.selectedOrderId ?: return
        // voidItemPromptId must have been set through voidItemPrompt. Without it the call does
        // nothing.
        val itemId = uiState.voidItemPromptId ?: return
        viewModelScope.launch {
            uiState = uiState.copy(voidInProgress = true)
            // The reason is read when the request is built, and a blank reason is sent as null.
            val resp = safeApiCallSimple {
                apiService.voidOrderItem(
                    orderId, itemId,
                    VoidOrderItemRequest(
                        reason = uiState.voidReason.trim().ifBlank { null },
                        pinVerificationToken = pinToken,
                    ),
                )
            }
            // Reset before branching, so the progress flag never stays set after a reply.
            uiState = uiState.copy(voidInProgress = false)
            if (resp.success) {
                uiState = uiState.copy(voidItemPromptId = null)
                selectOrder(orderId)  // refresh panel with updated items
                refresh()             // refresh list row
            } else if (resp.error?.code == "PIN_REQUIRED") {
                // The retry re-reads both the order id and the prompted item id from the state.
                pinController.request("delete_order_item") { token -> confirmVoid(token) }
            } else {
                uiState = uiState.copy(actionError = resp.error?.message ?: "Couldn’t void this item")
            }
        }
    }

    // ── Move order to a different table ────────────────────────────────────
    fun openMoveTable() {
        // Pre-seed with the current table number.
        val current = uiState.selectedDetail?.tableNumber ?: ""
        // Falls back to an empty string when there is no detail or no table number.
        uiState = uiState.copy(showMoveTable = true, moveTableInput = current)
    }

    fun closeMoveTable() {
        uiState = uiState.copy(showMoveTable = false)
    }

    fun setMoveTableInput(value: String) {
        uiState = uiState.copy(moveTableInput = value)
    }

    fun confirmMoveTable() {
        val id = uiState.selectedOrderId ?: return
        val num = uiState.moveTableInput.trim()
        // Blank or whitespace-only input is ignored without a message.
        if (num.isEmpty()) return
        viewModelScope.launch {
            uiState = uiState.copy(moveInProgress = true)
            // This action has no PIN_REQUIRED branch, so every failure is shown as actionError.
            val resp = safeApiCallSimple { apiService.moveOrderTable(id, MoveTableRequest(num)) }
            uiState = uiState.copy(moveInProgress = false)
            if (resp.success) {
                uiState = uiState.copy(showMoveTable = false)
                selectOrder(id)
                refresh()
            } else {
                uiState = uiState.copy(actionError = resp.error?.message ?: "Couldn’t move this order")
            }
        }
    }

    // ── Pay HELD order (settle from the backoffice) ────────────────────────
    fun openPayDialog() {
        uiState = uiState.copy(showPayDialog = true)
    }

    fun closePayDialog() {
        uiState = uiState.copy(showPayDialog = false)
    }

    fun payHeldOrder(paymentMethod: String, pinToken: String? = null) {
        // Unlike refund and void, this does not check selectedDetail. Only the selected id is
        // needed.
        val id = uiState.selectedOrderId ?: return
        viewModelScope.launch {
            uiState = uiState.copy(payInProgress = true)
            val resp = safeApiCallSimple {
                apiService.payOrder(
                    id,
                    PayOrderRequest(
                        paymentMethod = paymentMethod,
                        pinVerificationToken = pinToken,
                    ),
                )
            }
            // Cleared before branching so the dialog's progress state ends on every outcome.
            uiState = uiState.copy(payInProgress = false)
            if (resp.success) {
                uiState = uiState.copy(showPayDialog = false)
                selectOrder(id)
                refresh()
            } else if (resp.error?.code == "PIN_REQUIRED") {
                // The retry keeps the same paymentMethod and adds the token from the PIN prompt.
                pinController.request("apply_discount") { token -> payHeldOrder(paymentMethod, token) }
            } else {
                uiState = uiState.copy(actionError = resp.error?.message ?: "Couldn’t settle this order")
            }
        }
    }
}
