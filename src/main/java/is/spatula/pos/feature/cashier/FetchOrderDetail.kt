package `is`.spatula.pos.feature.cashier

/**
 * Unwrapped call; autoPrintOnPlaced wraps it in safeApiCallSimple before reading data.
 */
internal suspend fun CheckoutViewModel.fetchOrderDetail(orderId: String) = apiService.getOrderDetail(orderId)
