/*
 * Serializable redemption request holding a PIN, an integer amount and an optional order ID that
 * defaults to null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GiftCardRedeemRequest(
    val pin: String,
    val amount: Int,
    val orderId: String? = null,
)
