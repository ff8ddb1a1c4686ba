/*
 * Starts a terminal card payment for an order that already exists on the server, charging the
 * order's total under an idempotency key.
 */
package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.CreateOrderResponse
import `is`.spatula.pos.core.network.models.TerminalPurchaseRequest
import java.util.UUID

/**
 * Each call generates a new random key, so two calls never share one.
 */
internal suspend fun CheckoutViewModel.goToCardPurchaseResult(order: CreateOrderResponse) =
    apiService.terminalPurchase(
        TerminalPurchaseRequest(
            orderId = order.orderId,
            amountCents = order.total,
            idempotencyKey = UUID.randomUUID().toString(),
        ),
    )
