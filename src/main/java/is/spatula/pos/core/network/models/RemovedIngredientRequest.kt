package `is`.spatula.pos.core.network.models

/**
 * Neither field has a default, so decoding fails if either is missing.
 */
@kotlinx.serialization.Serializable
data class RemovedIngredientRequest(
    val id: String,
    val name: String,
)
