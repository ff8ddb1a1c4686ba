/*
 * Describes a serializable store configuration carrying variants and steps, with a label and a
 * cheapest variant recomputed on each read.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional and can
 * decode input that lacks any key.
 */
@Serializable
data class HalfHalfConfig(
    val id: String = "",
    val storeId: String = "",
    val name: String = "",
    val displayName: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val categoryIds: List<String> = emptyList(),
    val isActive: Boolean = true,
    val sortOrder: Int = 0,
    val variants: List<HalfHalfVariant> = emptyList(),
    val steps: List<HalfHalfStep> = emptyList(),
) {
    /** The display name when it is not blank, otherwise the name. */
    val label: String get() = displayName?.takeIf { it.isNotBlank() } ?: name
    /**
     * Returns the lowest-priced variant, or the first of them on a tie, and null when variants is
     * empty.
     */
    val cheapestVariant: HalfHalfVariant? get() = variants.minByOrNull { it.price }
}
