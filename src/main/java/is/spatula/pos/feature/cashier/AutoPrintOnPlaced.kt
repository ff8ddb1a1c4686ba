/*
 * Loads the order and printer list, then, per active printer, prints a receipt and/or prep dockets
 * by that printer's docket mode. A receipt also needs allowReceipt, the auto-print toggle and the
 * printer's receipt flag. Only failed receipts are queued for retry.
 */
package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.preferences.PrepDocketPreferences

internal suspend fun CheckoutViewModel.autoPrintOnPlaced(
    allowReceipt: Boolean,
    orderId: String,
) {
    // Without order data nothing prints.
    val order = safeApiCallSimple { fetchOrderDetail(orderId) }.data ?: return
    val printers = safeApiCallSimple { fetchPrinters() }.data ?: emptyList()
    val active = printers.filter { it.isActive }
    if (active.isEmpty()) return
    val receiptToggleOn = allowReceipt && autoPrintPrefs.autoPrintReceiptEnabled()
    active.forEach { printer ->
        val mode = prepDocketPrefs.modeFor(printer.id)
        val printReceipt =
            receiptToggleOn &&
                printer.printReceipt &&
                mode != PrepDocketPreferences.Mode.PREP_ONLY
        // Modes other than PREP_ONLY or BOTH print no prep docket.
        val printPrep =
            mode == PrepDocketPreferences.Mode.PREP_ONLY ||
                mode == PrepDocketPreferences.Mode.BOTH
        if (printReceipt) {
            escPosPrinter.printReceipt(printer, order).onFailure {
                printRetryQueue.enqueue(printer, order)
            }
        }
        if (printPrep) {
            escPosPrinter.printPrepDockets(printer, order)
        }
    }
}
