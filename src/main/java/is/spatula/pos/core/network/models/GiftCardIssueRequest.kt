/*
 * Serializable body for issuing a gift card; senderName and message are optional and default to
 * null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GiftCardIssueRequest(
    val amount: Int,
    val recipientEmail: String,
    val recipientName: String,
    val senderName: String? = null,
    val message: String? = null,
)
