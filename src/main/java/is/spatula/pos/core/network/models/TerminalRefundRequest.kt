/*
 * Serializable refund request; none of its fields has a default, so decoding needs all three.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TerminalRefundRequest(
    val orderId: String,
    val amountCents: Int,
    val managerPin: String,
)
