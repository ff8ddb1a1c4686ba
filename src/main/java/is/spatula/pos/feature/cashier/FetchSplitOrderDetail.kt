/*
 * Loads full order detail for a created order via its orderId.
 */
package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.CreateOrderResponse

internal suspend fun CheckoutViewModel.fetchSplitOrderDetail(order: CreateOrderResponse) =
        apiService.getOrderDetail(order.orderId)
