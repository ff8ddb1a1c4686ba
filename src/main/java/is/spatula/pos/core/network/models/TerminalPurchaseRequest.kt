/*
 * Terminal purchase payload in integer cents; surcharge and tip default to zero when omitted.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TerminalPurchaseRequest(
    val orderId: String,
    val amountCents: Int,
    val surchargeCents: Int = 0,
    val tipCents: Int = 0,
    val idempotencyKey: String,
)
