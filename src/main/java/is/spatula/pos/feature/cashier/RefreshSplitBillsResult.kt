package `is`.spatula.pos.feature.cashier

// Pull a fresh split payload for the order.
internal suspend fun CheckoutViewModel.refreshSplitBillsResult(orderId: String) =
    apiService.getSplits(orderId)
