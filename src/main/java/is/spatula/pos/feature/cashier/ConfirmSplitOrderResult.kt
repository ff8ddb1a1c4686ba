package `is`.spatula.pos.feature.cashier

// Create the order record before it is split into bills.
internal suspend fun CheckoutViewModel.confirmSplitOrderResult() =
    apiService.createOrder(buildOrderRequest("card_on_delivery"))
