/*
 * Serializable request carrying a required list of id strings, encoded in list order.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ReorderRequest(
    val ids: List<String>,
)
