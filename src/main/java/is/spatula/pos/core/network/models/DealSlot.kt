/*
 * Holds one slot of a deal as a serializable value: its selection limits, which categories or
 * products qualify, and optional per-variant price overrides.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts input that omits any field;
 * maxSelections, productIds, description and requiredVariantName then stay null.
 */
@Serializable
data class DealSlot(
    val id: String = "",
    val dealId: String = "",
    val name: String = "",
    val description: String? = null,
    val quantity: Int = 1,
    val sortOrder: Int = 0,
    val isRequired: Boolean = true,
    val minSelections: Int = 1,
    val maxSelections: Int? = null,
    val freeQuantity: Int = 0,
    val maxPerChoice: Int = 1,
    val categoryIds: List<String> = emptyList(),
    val productIds: List<String>? = null,
    val requiredVariantName: String? = null,
    val variantUpchargeEnabled: Boolean = false,
    val variantPriceOverrides: List<DealVariantPriceOverride> = emptyList(),
)
