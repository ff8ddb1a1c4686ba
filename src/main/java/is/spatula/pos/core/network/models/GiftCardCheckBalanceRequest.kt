package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Request to check gift card balance.
 */
@Serializable
data class GiftCardCheckBalanceRequest(
    val pin: String
)
