/*
 * Serializable request body carrying only the target table number, as a string.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class MoveTableRequest(
    val tableNumber: String
)
