package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.ApiResponse
import `is`.spatula.pos.core.network.models.PrinterDto

/**
 * Fetch available printers from the API.
 * Unwrapped call; a failure in autoPrintOnPlaced counts as no printers.
 */
internal suspend fun CheckoutViewModel.fetchPrinters(): ApiResponse<List<PrinterDto>> {
    // Returns the ApiResponse as is; the caller must unwrap the list.
    return apiService.getPrinters()
}
