/*
 * Models the states of a cashier checkout as one sealed type, so a `when` over it can be checked
 * for covering every case; states without data are singleton objects and the others carry their
 * order, session or result.
 */
package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.CreateOrderResponse
import `is`.spatula.pos.core.network.models.SplitBill

sealed interface CheckoutStep {
    data object SelectMethod : CheckoutStep
    data object SplitCount : CheckoutStep
    data class SplitBills(
        val orderId: String,
        val bills: List<SplitBill>,
        val cashBillId: String? = null,
    ) : CheckoutStep
    data object Cash : CheckoutStep
    /**
     * displayLines defaults to an empty list, so this state can be built from just the order and
     * session ids.
     */
    data class AwaitingCard(
        val orderId: String,
        val sessionId: String,
        val displayLines: List<String> = emptyList(),
    ) : CheckoutStep
    data object Placing : CheckoutStep
    data class Success(val response: CreateOrderResponse) : CheckoutStep
    data class Failed(val message: String) : CheckoutStep
}
