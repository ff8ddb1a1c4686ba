/*
 * Serializable body for paying a split bill: paymentMethod is required, while tipAmount defaults
 * to zero.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class PaySplitBillRequest(
    val paymentMethod: String,
    val tipAmount: Int = 0,
)
