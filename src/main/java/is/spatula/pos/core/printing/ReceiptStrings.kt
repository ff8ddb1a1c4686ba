/*
 * Holds every printed label as one data class whose defaults are the English texts. Callers can
 * override single labels with named arguments or copy. The factory ignores its locale argument and
 * returns the defaults, so every locale prints the same words. deliveryType and delivery share the
 * text "Delivery" but are separate fields, as are payment and paymentSection, so each can be
 * changed on its own.
 */
package `is`.spatula.pos.core.printing

import java.util.Locale

/** The printed labels of receipts, prep dockets, end-of-day reports and test prints. */
data class ReceiptStrings(
    val orderNumber: String = "Order #",
    val pickup: String = "Pickup",
    val deliveryType: String = "Delivery",
    val dineIn: String = "Dine in",
    val table: String = "Table",
    val customer: String = "Customer",
    val phone: String = "Phone",
    val placed: String = "Placed",
    val noIngredient: String = "NO",
    val subtotal: String = "Subtotal",
    val discount: String = "Discount",
    val tax: String = "Tax",
    val delivery: String = "Delivery",
    val tip: String = "Tip",
    val total: String = "Total",
    val refunded: String = "Refunded",
    val payment: String = "Payment",
    val cash: String = "Cash",
    val card: String = "Card",
    val online: String = "Online",
    val paid: String = "PAID",
    val notPaid: String = "NOT PAID",
    val thankYou: String = "Thank you!",
    val printed: String = "Printed",
    val endOfDay: String = "END OF DAY",
    val summary: String = "SUMMARY",
    val totalOrders: String = "Orders",
    val completed: String = "Completed",
    val cancelled: String = "Cancelled",
    val revenue: String = "REVENUE",
    val tips: String = "Tips",
    val discounts: String = "Discounts",
    val paymentSection: String = "PAYMENTS",
    val orderTypes: String = "ORDER TYPES",
    val topSellers: String = "TOP SELLERS",
    val busiestHour: String = "BUSIEST HOUR",
    val prepTicket: String = "PREP",
    val testPrint: String = "TEST PRINT",
    val printerConnectedOk: String = "Printer connected OK",
    val paperWidth: String = "Paper width",
    val columns: String = "Columns",
    val time: String = "Time",
    val readyToPrint: String = "Ready to print",
    val printerTest: String = "PRINTER TEST",
    val ipLabel: String = "IP",
    val portLabel: String = "Port",
    val connectionOk: String = "Connection OK",
) {
    // Each call builds a new instance with all defaults. By data-class equality it equals any
    // other default instance.
    companion object {
        /** English labels for every locale. */
        fun forLocale(locale: Locale) = ReceiptStrings()
    }
}
