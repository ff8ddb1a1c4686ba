/*
 * Holds one step record as a serializable value that links to a parent config by id and lists
 * modifier groups, categories and excluded products.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx decoding still succeeds when a key is absent, giving type
 * "half_pick", required true and empty lists.
 */
@Serializable
data class HalfHalfStep(
    val id: String = "",
    val halfHalfConfigId: String = "",
    val name: String = "",
    val type: String = "half_pick",
    val sortOrder: Int = 0,
    val required: Boolean = true,
    val addonPricing: String? = null,
    val modifierGroupIds: List<String> = emptyList(),
    val categoryIds: List<String> = emptyList(),
    val excludedProductIds: List<String> = emptyList(),
)
