/*
 * Serializable cancel-order request body whose PIN verification token is optional and defaults to
 * null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CancelOrderRequest(
    val pinVerificationToken: String? = null,
)
