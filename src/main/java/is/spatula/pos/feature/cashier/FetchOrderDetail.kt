package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.ApiResponse
import `is`.spatula.pos.core.network.models.OrderDetail

/**
 * Fetch order detail from the API.
 * Unwrapped call; autoPrintOnPlaced wraps it in safeApiCallSimple before reading data.
 */
internal suspend fun CheckoutViewModel.fetchOrderDetail(orderId: String): ApiResponse<OrderDetail> {
    // orderId goes through unchecked; the caller must unwrap the ApiResponse.
    return apiService.getOrderDetail(orderId)
}
