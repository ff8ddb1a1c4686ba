package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Paired store.
 */
@Serializable
data class PairedStore(
    val id: String = "",
    val name: String = "",
    val slug: String? = null,
    val tenantId: String? = null,
    val locale: String? = null,
)
