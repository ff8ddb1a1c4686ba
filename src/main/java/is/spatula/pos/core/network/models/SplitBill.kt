/*
 * Serializable share of a split bill; every field has a default, so keys missing from input still
 * decode.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SplitBill(
    val id: String = "",
    val label: String = "",
    val subtotal: Int = 0,
    val taxAmount: Int = 0,
    val total: Int = 0,
    val status: String = "pending",
    val paymentMethod: String? = null,
)
