/*
 * Serializable body for voiding an order item; the reason and the PIN verification token are both
 * optional and default to null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class VoidOrderItemRequest(
    val reason: String? = null,
    val pinVerificationToken: String? = null,
)
