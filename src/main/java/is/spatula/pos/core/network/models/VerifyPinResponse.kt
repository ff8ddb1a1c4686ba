/*
 * Serializable PIN verification result; each field defaults to an empty string, so absent JSON
 * keys still decode.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPinResponse(
    val staffId: String = "",
    val name: String = "",
    val role: String = "",
)
