/*
 * Creates the order on the server with the card_on_delivery payment method.
 */
package `is`.spatula.pos.feature.cashier

internal suspend fun CheckoutViewModel.holdOrderResult() =
    apiService.createOrder(buildOrderRequest("card_on_delivery"))
