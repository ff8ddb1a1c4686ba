/*
 * Decoded result of paying an order; any JSON field left out falls back to false, an empty string
 * or zero.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class PayOrderResponse(
    val ok: Boolean = false,
    val orderId: String = "",
    val paymentMethod: String = "",
    val total: Int = 0,
)
