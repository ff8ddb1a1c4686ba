/*
 * One serializable tax row with rate, label and total; absent fields decode to defaults.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class EodTaxBreakdownRow(
    val rateBp: Int = 0,
    val rateLabel: String = "",
    val totalTax: Int = 0
)
