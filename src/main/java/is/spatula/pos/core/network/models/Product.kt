package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so fields missing from the input decode to these defaults.
 */
@Serializable
data class Product(
    val id: String = "",
    val storeId: String = "",
    val categoryId: String = "",
    val name: String = "",
    val displayName: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val isActive: Boolean = true,
    val sortOrder: Int = 0,

    // Sold-out state: a timestamp plus a free-text message; any non-null
    // soldOutUntil marks the product as sold out.
    val soldOutUntil: String? = null,
    val soldOutMessage: String? = null,

    // Half-and-half / build-your-own product.
    val isHalfHalfBuilder: Boolean = false,

    val variants: List<ProductVariant> = emptyList(),
    val modifierGroups: List<ModifierGroup> = emptyList(),
    val ingredients: List<ProductIngredient> = emptyList()
) {
    /** True when [soldOutUntil] is set. */
    val isSoldOut: Boolean get() = soldOutUntil != null

    /**
     * A single variant is not a choice; options exist only with two or more variants, or any
     * modifier group or ingredient.
     */
    val hasOptions: Boolean
        get() = variants.size > 1 || modifierGroups.isNotEmpty() || ingredients.isNotEmpty()

    /** Variants that are still selectable. */
    val availableVariants: List<ProductVariant> get() = variants.filter { it.isAvailable() }

    /**
     * Prefers the cheapest available variant; if every variant is unavailable it still returns the
     * cheapest overall, so it is null only when there are no variants. Ties keep the first in list
     * order.
     */
    val cheapestVariant: ProductVariant? get() = availableVariants.minByOrNull { it.price } ?: variants.minByOrNull { it.price }

    /**
     * What to show as the primary label.
     * Falls back to [name] if [displayName] is null or blank.
     */
    val label: String get() = displayName?.takeIf { it.isNotBlank() } ?: name
}
