/*
 * Holds a serializable refunded total; a missing field decodes as 0.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class RefundSummary(
    val totalRefunded: Int = 0,
)
