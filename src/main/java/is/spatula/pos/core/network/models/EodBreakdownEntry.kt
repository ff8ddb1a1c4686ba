/*
 * Serializable pairing of a count with an integer total.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Fields absent from decoded input default to zero.
 */
@Serializable
data class EodBreakdownEntry(
    val count: Int = 0,
    val total: Int = 0,
)
