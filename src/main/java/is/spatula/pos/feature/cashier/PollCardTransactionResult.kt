package `is`.spatula.pos.feature.cashier

// Fetch the terminal transaction status for the session.
internal suspend fun CheckoutViewModel.pollCardTransactionResult(sessionId: String) =
    apiService.terminalTxnStatus(sessionId)
