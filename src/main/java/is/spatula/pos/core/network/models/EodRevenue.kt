/*
 * Serializable integer revenue totals, with tax also split into breakdown rows.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Any key missing from the input decodes as zero or an empty list.
 */
@Serializable
data class EodRevenue(
    val subtotal: Int = 0,
    val tax: Int = 0,
    val taxBreakdown: List<EodTaxBreakdownRow> = emptyList(),
    val tips: Int = 0,
    val deliveryFees: Int = 0,
    val discounts: Int = 0,
    val netTotal: Int = 0,
)
