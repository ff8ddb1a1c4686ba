/*
 * Carries a single status string, required when decoding since it has no default.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class BookingStatusRequest(
    val status: String
)
