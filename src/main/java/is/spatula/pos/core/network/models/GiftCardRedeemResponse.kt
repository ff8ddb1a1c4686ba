/*
 * Serializable redemption result; redeemed falls back to zero when missing, while balanceAfter and
 * status must be present.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GiftCardRedeemResponse(
    val giftCardId: String,
    val redeemed: Int = 0,
    val balanceAfter: Int,
    val status: String,
)
