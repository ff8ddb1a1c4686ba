/*
 * Serializable request naming one order item and how many units to assign; quantity is 1 when
 * omitted.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SplitItemAssignmentRequest(
    val orderItemId: String,
    val quantity: Int = 1,
)
