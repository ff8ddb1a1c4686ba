/*
 * Serializable request pairing an id with a name; neither field has a default, so both are
 * required.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class RemovedIngredientRequest(
    val id: String,
    val name: String,
)
