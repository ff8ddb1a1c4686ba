package `is`.spatula.pos.core.network.models

/**
 * The ids serialize as an array in list order and are required.
 */
@kotlinx.serialization.Serializable
data class ReorderRequest(
    val ids: List<String>,
)
