/*
 * Serializable reply describing the gift card created from an issue request, with its recipient
 * details, amounts, status and pin.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GiftCardIssueResponse(
    val id: String,
    val recipientName: String,
    val recipientEmail: String,
    val originalAmount: Int,
    val balance: Int,
    val status: String,
    val pin: String,
)
