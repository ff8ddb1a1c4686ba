/*
 * Pays one split bill in cash, using the order id from the current split step and the given bill
 * id.
 */
package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.PaySplitBillRequest

internal suspend fun CheckoutViewModel.paySplitBillCashResult(
    current: CheckoutStep.SplitBills,
    billId: String,
) = apiService.paySplitBill(
    orderId = current.orderId,
    billId = billId,
    request = PaySplitBillRequest(paymentMethod = "cash"),
)
