package `is`.spatula.pos.feature.cashier

// Create the order record before the terminal purchase is started.
internal suspend fun CheckoutViewModel.goToCardOrderResult() =
    apiService.createOrder(buildOrderRequest("card_on_delivery"))
