package `is`.spatula.pos.feature.cashier

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.CreateOrderRequest
import `is`.spatula.pos.core.network.models.CreateOrderResponse
import `is`.spatula.pos.core.network.models.OrderItemRequest
import `is`.spatula.pos.core.network.models.OrderModifierRequest
import `is`.spatula.pos.core.network.models.PosSettings
import `is`.spatula.pos.core.network.models.RemovedIngredientRequest
import `is`.spatula.pos.core.network.models.SplitBillAssignmentRequest
import `is`.spatula.pos.core.network.models.SplitItemAssignmentRequest
import `is`.spatula.pos.core.network.models.isCardPaymentReady
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.pin.PinAuthController
import `is`.spatula.pos.core.preferences.AutoPrintPreferences
import `is`.spatula.pos.core.preferences.PrepDocketPreferences
import `is`.spatula.pos.core.printing.EscPosPrinter
import `is`.spatula.pos.core.printing.PrintRetryQueue
import `is`.spatula.pos.feature.cashier.autoPrintOnPlaced as printOnPlaced
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Drives the checkout flow: payment-method pick, cash / card / comp / hold,
 * equal split bills, and receipt printing.
 */
@HiltViewModel
class CheckoutViewModel @Inject constructor(
    internal val apiService: ApiService,
    private val cartStore: CartStore,
    internal val escPosPrinter: EscPosPrinter,
    internal val printRetryQueue: PrintRetryQueue,
    internal val autoPrintPrefs: AutoPrintPreferences,
    internal val prepDocketPrefs: PrepDocketPreferences,
) : ViewModel() {

    var step: CheckoutStep by mutableStateOf(CheckoutStep.SelectMethod)
        private set

    /** Guest count for the equal split, 2..[maxSplitWays], default 2. */
    var splitWays: Int by mutableStateOf(2)
        private set

    var printState: PrintState by mutableStateOf(PrintState.Idle)
        private set

    /** Set from the loaded terminal settings; card payment stays off until
     *  the terminal is ready. */
    var cardPaymentReady: Boolean by mutableStateOf(false)
        private set

    /** POS settings loaded at start; null until loaded. */
    var posSettings: PosSettings? by mutableStateOf(null)
        private set

    /** Owns the checkout PIN prompt. */
    val pinController = PinAuthController(apiService, viewModelScope)

    init {
        viewModelScope.launch {
            // Both settings loads run independently. A failure leaves card payment off and
            // posSettings null.
            cardPaymentReady = safeApiCallSimple { fetchTerminalSettings() }
                .data?.settings?.isCardPaymentReady() ?: false
        }
        viewModelScope.launch {
            posSettings = safeApiCallSimple { fetchSettings() }.data
        }
    }

    /** Session id of the card purchase being polled; cleared to stop polling. */
    private var activeCardSessionId: String? = null

    fun goToCash() {
        step = CheckoutStep.Cash
        cartStore.customerDisplayStage = CustomerDisplayStage.PAYMENT
    }

    /** Start a card sale: create the order, then start a purchase on the
     *  terminal and poll it. Failures park on a retryable state. */
    fun goToCard() {
        // Card sales do nothing until the terminal settings report ready.
        if (!cardPaymentReady) return
        step = CheckoutStep.Placing
        cartStore.customerDisplayStage = CustomerDisplayStage.PAYMENT
        viewModelScope.launch {
            val orderResult = safeApiCallSimple { goToCardOrderResult() }
            val order = orderResult.data
            if (!orderResult.success || order == null) {
                step = CheckoutStep.Failed(orderResult.error?.message ?: "Couldn’t start this order — try again")
                return@launch
            }
            val purchaseResult = safeApiCallSimple { goToCardPurchaseResult(order) }
            val session = purchaseResult.data
            if (!purchaseResult.success || session == null || session.sessionId.isBlank()) {
                // The order already exists on the server at this point; the cart is left intact.
                step = CheckoutStep.Failed(
                    purchaseResult.error?.message ?: "Couldn’t reach the card terminal — try again or use cash",
                )
                return@launch
            }
            // Must be set before polling starts, or the loop condition fails at once.
            activeCardSessionId = session.sessionId
            step = CheckoutStep.AwaitingCard(orderId = order.orderId, sessionId = session.sessionId)
            pollCardTransaction(order, session.sessionId)
        }
    }

    /** Cancel an in-flight terminal purchase and return to the method picker. */
    fun cancelCardPayment() {
        val awaiting = step as? CheckoutStep.AwaitingCard ?: return
        // Clearing the id first makes the poll loop exit on its next check. The cancel request
        // runs in the background, and the step returns to the picker without waiting for it or
        // checking its result.
        activeCardSessionId = null
        viewModelScope.launch { safeApiCallSimple { sendCancelKey(awaiting) } }
        step = CheckoutStep.SelectMethod
    }

    /** Poll the terminal transaction for up to three minutes, mirroring its
     *  display lines on the sheet. On approval clear the cart, show success
     *  and auto-print; polling stops as soon as the session id changes. */
    private fun pollCardTransaction(order: CreateOrderResponse, sessionId: String) {
        viewModelScope.launch {
            val deadline = System.currentTimeMillis() + 180_000L
            // The loop ends once the session id changes (approval, decline, cancel or a newer card
            // sale) or after 180_000 ms, which is three minutes.
            while (activeCardSessionId == sessionId && System.currentTimeMillis() < deadline) {
                val txn = safeApiCallSimple { pollCardTransactionResult(sessionId) }.data
                // Re-checked after each request because a cancel can land while the request is in
                // flight; a late reply must not overwrite the step the cancel already set.
                if (activeCardSessionId != sessionId) return@launch // superseded / cancelled
                if (txn != null) {
                    // Show the customer-facing terminal lines on the sheet.
                    val awaiting = step as? CheckoutStep.AwaitingCard
                    // Display lines only update while the sheet still shows this session's
                    // AwaitingCard step.
                    if (awaiting != null && awaiting.sessionId == sessionId) {
                        step = awaiting.copy(displayLines = txn.displayLines)
                        cartStore.customerDisplayHint = txn.displayLines.joinToString("\n")
                    }
                    when (txn.status) {
                        "approved" -> {
                            // Clearing the id also turns a later cancelCardPayment or timeout
                            // check into a no-op for this sale.
                            activeCardSessionId = null
                            cartStore.clear()
                            cartStore.lastOrderNumber = order.orderNumber
                            cartStore.customerDisplayStage = CustomerDisplayStage.COMPLETE
                            step = CheckoutStep.Success(order)
                            autoPrintOnPlaced(order.orderId)
                            return@launch
                        }
                        "failed", "cancelled", "declined" -> {
                            activeCardSessionId = null
                            step = CheckoutStep.Failed(txn.responseText ?: "Card declined — try again or use cash")
                            return@launch
                        }
                        else -> {} // any other status — keep polling
                    }
                }
                // Polls about every 1.5 s plus request time, so at most about 120 polls before the
                // deadline.
                delay(1500)
            }
            // A timeout is reported only if nothing else ended or replaced this session meanwhile,
            // and the terminal's sale is cancelled so it can't still be paid after the failure.
            if (activeCardSessionId == sessionId) {
                activeCardSessionId = null
                step = CheckoutStep.Failed("The terminal didn’t respond in time — try again or use cash")
                safeApiCallSimple { sendCancelKey(CheckoutStep.AwaitingCard(order.orderId, sessionId)) }
            }
        }
    }

    /** Splitting is offered for dine-in carts with at least two items. */
    val canSplit: Boolean get() = cartStore.orderType == OrderType.DINE_IN && cartStore.itemCount >= 2

    val cartOrderTypeIsDineIn: Boolean get() = cartStore.orderType == OrderType.DINE_IN

    /** Upper bound for the equal split: at most 8, and never more than the
     *  cart's item count. */
    val maxSplitWays: Int get() = minOf(8, cartStore.itemCount)

    fun goToSplitCount() {
        // Starts at 2, or lower if maxSplitWays is below 2.
        splitWays = minOf(2, maxSplitWays)
        step = CheckoutStep.SplitCount
    }

    /** Spinner-style −/+ for the guest count, clamped to [2, maxSplitWays]. */
    fun changeSplitWays(n: Int) {
        // coerceIn needs maxSplitWays >= 2, which holds when canSplit's itemCount >= 2 does.
        splitWays = n.coerceIn(2, maxSplitWays)
    }

    fun backToSelect() {
        step = CheckoutStep.SelectMethod
    }

    fun placeCashOrder() = placeOrder("cash")

    fun placeCompOrder() = placeOrder("comp")

    /** Hold is only offered for dine-in. */
    val canHold: Boolean get() = cartStore.orderType == OrderType.DINE_IN

    /** Place the dine-in order as held, without taking payment. */
    fun holdOrder() {
        if (!canHold) return
        step = CheckoutStep.Placing
        viewModelScope.launch {
            // Held orders go out with payment method "card_on_delivery" and take no payment now.
            val result = safeApiCallSimple { holdOrderResult() }
            val order = result.data
            if (result.success && order != null) {
                cartStore.clear()
                step = CheckoutStep.Success(order)
                // Held orders print without the customer receipt.
                autoPrintOnPlaced(order.orderId, allowReceipt = false)
            } else {
                step = CheckoutStep.Failed(result.error?.message ?: "Couldn’t hold this table — try again")
            }
        }
    }

    internal fun buildOrderRequest(
        paymentMethod: String,
        pinToken: String? = null,
    ): CreateOrderRequest = CreateOrderRequest(
            orderType = when (cartStore.orderType) {
                OrderType.PICKUP -> "pickup"
                OrderType.DINE_IN -> "dine_in"
                OrderType.DELIVERY -> "delivery"
            },
            paymentMethod = paymentMethod,
            items = cartStore.items.map { ci ->
                OrderItemRequest(
                    productId = ci.productId,
                    variantId = ci.variantId,
                    quantity = ci.quantity,
                    isHalfHalf = ci.isHalfHalf,
                    halfLeftProductId = ci.halfLeftProductId,
                    halfLeftProductName = ci.halfLeftProductName,
                    halfRightProductId = ci.halfRightProductId,
                    halfRightProductName = ci.halfRightProductName,
                    modifiers = ci.modifiers.map {
                        OrderModifierRequest(it.modifier.id, it.quantity, it.halfSide)
                    },
                    removedIngredients = ci.removedIngredients.map {
                        RemovedIngredientRequest(it.id, it.name)
                    },
                    specialInstructions = ci.note,
                    dealId = ci.dealId,
                    dealSlotId = ci.dealSlotId,
                    dealGroupId = ci.dealGroupId,
                    overridePrice = ci.overridePrice,
                )
            },
            customerName = cartStore.customerName,
            customerPhone = cartStore.customerPhone,
            tableNumber = cartStore.tableNumber,
            deliveryAddress = cartStore.deliveryAddress,
            orderNotes = cartStore.orderNote,
            discountType = cartStore.discountType,
            // A discount value is only sent alongside a discount type.
            discountValue =
                if (cartStore.discountType != null) cartStore.discountValue else null,
            discountReason = cartStore.discountReason,
            pinVerificationToken = pinToken,
            tipAmount = cartStore.tipAmount.takeIf { it > 0 },
        )

    private fun placeOrder(paymentMethod: String, pinToken: String? = null) {
        step = CheckoutStep.Placing
        viewModelScope.launch {
            val result = safeApiCallSimple { placeOrderResult(paymentMethod, pinToken) }
            val order = result.data
            if (result.success && order != null) {
                cartStore.clear()
                cartStore.lastOrderNumber = order.orderNumber
                cartStore.customerDisplayStage = CustomerDisplayStage.COMPLETE
                step = CheckoutStep.Success(order)
                autoPrintOnPlaced(order.orderId)
            } else if (result.error?.code == "PIN_REQUIRED") {
                // Return to the method picker, ask for a PIN and re-submit
                // with the granted token.
                step = CheckoutStep.SelectMethod
                // With no discount type and a non-comp method, the PIN is taken to cover a price
                // override; otherwise it covers the discount or comp.
                val reason = if (
                    cartStore.discountType == null && paymentMethod != "comp"
                ) "price_override" else "apply_discount"
                // The retry rebuilds the request from the cart as it is when the token arrives,
                // not as it was at the first submit.
                pinController.request(reason) { token -> placeOrder(paymentMethod, token) }
            } else {
                step = CheckoutStep.Failed(
                    result.error?.message ?: "Couldn’t place the order — try again",
                )
            }
        }
    }

    /** Create the order from the cart, fetch its items, split them equally
     *  across [splitWays] guests, and land on the split-bill pay pane. */
    fun confirmSplit() {
        step = CheckoutStep.Placing
        viewModelScope.launch {
            // The split order is created with payment method "card_on_delivery" before any guest has paid.
            val orderResult = safeApiCallSimple { confirmSplitOrderResult() }
            val order = orderResult.data
            if (!orderResult.success || order == null) {
                step = CheckoutStep.Failed(
                    orderResult.error?.message ?: "Couldn’t start this split bill — try again",
                )
                return@launch
            }
            val detailResult = safeApiCallSimple { fetchSplitOrderDetail(order) }
            val detail = detailResult.data
            // The order exists but cannot be split here; the cart is kept and the message points
            // to Orders.
            if (!detailResult.success || detail == null) {
                step = CheckoutStep.Failed(
                    "Order was created but its items couldn’t be loaded " +
                        "— check Orders and split it manually",
                )
                return@launch
            }
            val items = detail.items
            // Deal item units round-robin across the guests, merging units of
            // the same line within a guest into one assignment.
            val splitCount = splitWays
            // Every unit of every line goes to the next guest in turn. k carries over between
            // lines, so the rotation continues rather than restarting at Guest 1. Example with 2
            // guests, A×3 then B×2: Guest 1 gets A×2 and B×1, and Guest 2 gets A×1 and B×1.
            val byBill = List(splitCount) { mutableListOf<SplitItemAssignmentRequest>() }
            var k = 0
            for (item in items) {
                repeat(item.quantity) {
                    val bill = byBill[k % splitCount]
                    k++
                    val existing = bill.indexOfFirst { it.orderItemId == item.id }
                    if (existing >= 0) {
                        val cur = bill[existing]
                        bill[existing] = cur.copy(quantity = cur.quantity + 1)
                    } else {
                        bill.add(SplitItemAssignmentRequest(item.id, 1))
                    }
                }
            }
            // Guest labels are 1-based and follow bill order, so a guest left with no units still
            // gets an empty bill.
            val bills = byBill.mapIndexed { i, assignments ->
                SplitBillAssignmentRequest("Guest ${i + 1}", assignments)
            }
            val result = safeApiCallSimple { confirmSplitSplitResult(order, bills) }
            if (!result.success) {
                step = CheckoutStep.Failed(
                    result.error?.message ?: "Couldn’t split this bill — try again",
                )
                return@launch
            }
            // The cart clears only after the server accepts the bill assignments, so every earlier
            // failure keeps the cart.
            cartStore.clear()
            refreshSplitBills(order.orderId)
        }
    }

    /** Reload the order's split-bill state and land (or stay) on the
     *  SplitBills pay-pane. */
    internal fun refreshSplitBills(orderId: String) {
        viewModelScope.launch {
            // If the reload fails, the pane still opens with an empty bill list.
            val bills = safeApiCallSimple { refreshSplitBillsResult(orderId) }
                .data?.bills ?: emptyList()
            step = CheckoutStep.SplitBills(orderId, bills)
        }
    }

    /** Open the cash entry for one guest's bill. */
    fun openCashForBill(billId: String) {
        val s = step as? CheckoutStep.SplitBills ?: return
        step = s.copy(cashBillId = billId)
    }

    fun closeCashForBill() {
        val s = step as? CheckoutStep.SplitBills ?: return
        step = s.copy(cashBillId = null)
    }

    /** Record a cash payment against one guest's bill, then reload the
     *  split bills on success. */
    fun paySplitBillCash(billId: String) {
        val s = step as? CheckoutStep.SplitBills ?: return
        viewModelScope.launch {
            // A failed cash payment sets no error state; the pane stays as it was.
            if (safeApiCallSimple { paySplitBillCashResult(s, billId) }.success) {
                refreshSplitBills(s.orderId)
            }
        }
    }

    /** Auto-print for a freshly placed order, run in the background.
     *  [allowReceipt] false skips the customer receipt; held orders pass false. */
    private fun autoPrintOnPlaced(orderId: String, allowReceipt: Boolean = true) {
        viewModelScope.launch {
            printOnPlaced(
                allowReceipt = allowReceipt,
                orderId = orderId,
            )
        }
    }

    /** Re-print the customer receipt for [orderId] on the default receipt
     *  printer, or the first active receipt printer when none is default. */
    fun reprintReceipt(orderId: String) {
        // Printing is shown for the whole reprint, including the order and printer lookups.
        printState = PrintState.Printing
        viewModelScope.launch {
            val detail = safeApiCallSimple { fetchOrderDetail(orderId) }.data
            if (detail == null) {
                printState = PrintState.Failed("Couldn’t load the order to reprint")
                return@launch
            }
            val receiptPrinters = (safeApiCallSimple { fetchPrinters() }.data ?: emptyList())
                .filter { it.isActive && it.printReceipt }
            // The default receipt printer is preferred; otherwise the first active receipt printer
            // is used.
            val printer = receiptPrinters.firstOrNull { it.isDefault } ?: receiptPrinters.firstOrNull()
            if (printer == null) {
                printState = PrintState.Failed("No printer configured — add one in Settings")
                return@launch
            }
            printState = escPosPrinter.printReceipt(printer, detail).fold(
                onSuccess = { PrintState.Sent },
                onFailure = {
                    PrintState.Failed(it.message ?: "Couldn’t reach the receipt printer")
                },
            )
        }
    }

    fun reset() {
        step = CheckoutStep.SelectMethod
        printState = PrintState.Idle
        cartStore.customerDisplayStage = CustomerDisplayStage.BUILDING
        cartStore.customerDisplayHint = null
        // Cancelling the PIN prompt stops a late grant from re-submitting an order after reset.
        pinController.cancel()
    }
}
