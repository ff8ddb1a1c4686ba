package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

// Deals menu response: the list of deals and the half-half configs.
// Both arrays default to empty when absent.
@Serializable
data class DealsMenuResponse(
    val deals: List<Deal> = emptyList(),
    val halfHalfConfigs: List<HalfHalfConfig> = emptyList(),
)
