package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

// Per-product upcharge for a specific variant within a deal. Each row
// pins one (productId, variantName) pair to an integer cents upcharge.
@Serializable
data class DealVariantPriceOverride(
    val productId: String = "",
    val variantName: String = "",
    val upchargeCents: Int = 0,
)
