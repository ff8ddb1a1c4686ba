/*
 * Formats integer cents as currency text with US number conventions, defaulting to AUD.
 */
package `is`.spatula.pos.core.util

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

fun formatMoney(cents: Int, currencyCode: String = "AUD"): String {
    val fmt = NumberFormat.getCurrencyInstance(Locale.US).apply {
        currency = Currency.getInstance(currencyCode)
    }
    // Divides by 100.0, so 1234 cents is formatted as 12.34.
    return fmt.format(cents / 100.0)
}

fun Int.formatMoney(): String = formatMoney(this)
