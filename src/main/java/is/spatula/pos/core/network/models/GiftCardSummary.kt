package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Summary of a single gift card.
 */
@Serializable
data class GiftCardSummary(
    val id: String,
    val recipientName: String,
    val recipientEmail: String,
    val originalAmount: Int,
    val balance: Int,
    val status: String,
    val createdAt: String? = null,
    val expiresAt: String? = null,
)
