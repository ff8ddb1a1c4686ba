package `is`.spatula.pos.feature.cashier

/**
 * Unwrapped call; a failure in autoPrintOnPlaced counts as no printers.
 */
internal suspend fun CheckoutViewModel.fetchPrinters() = apiService.getPrinters()
