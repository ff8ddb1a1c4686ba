/*
 * Serializable refund entry requiring a type and amount, with optional order item id and label.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class RefundItemRequest(
    val orderItemId: String? = null,
    val type: String,
    val amount: Int,
    val label: String? = null,
)
