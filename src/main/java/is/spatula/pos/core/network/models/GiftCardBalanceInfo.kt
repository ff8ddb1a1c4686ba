package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Response for checking gift card balance.
 */
@Serializable
data class GiftCardBalanceInfo(
    val id: String,
    val balance: Int,
    val originalAmount: Int,
    val recipientName: String,
    val expiresAt: String? = null,
    val status: String
)
