package `is`.spatula.pos.feature.cashier

// Thin transport wrapper — buildOrderRequest builds the body, this just
// fires it at the server.
internal suspend fun CheckoutViewModel.placeOrderResult(paymentMethod: String, pinToken: String?) =
    apiService.createOrder(buildOrderRequest(paymentMethod, pinToken = pinToken))
