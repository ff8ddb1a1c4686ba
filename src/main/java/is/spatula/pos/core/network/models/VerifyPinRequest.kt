/*
 * Serializable request body that carries one PIN string for verification.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPinRequest(
    val pin: String,
)
