/*
 * Refund request body that kotlinx.serialization can encode.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so callers may leave out any of them.
 */
@Serializable
data class RefundOrderRequest(
    val amount: Int? = null,
    val reason: String? = null,
    val items: List<RefundItemRequest>? = null,
    val pinVerificationToken: String? = null,
)
