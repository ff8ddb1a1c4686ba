/*
 * Models one line of a cashier cart: a product variant with modifiers, removed ingredients, a
 * quantity and optional deal, half-and-half or override data. The price properties build on each
 * other: modifiersTotal feeds unitPrice, which feeds lineTotal. modifierSummary builds display
 * text, and mergeKey decides which lines can be combined.
 */
package `is`.spatula.pos.feature.cashier

import java.util.UUID

/**
 * lineId defaults to a new random UUID, so two items with the same content still differ unless
 * lineId is copied over.
 */
data class CartItem(
    val lineId: String = UUID.randomUUID().toString(),
    val productId: String,
    val variantId: String,
    val productName: String,
    val variantName: String?,
    val unitBasePrice: Int,
    val modifiers: List<SelectedModifier> = emptyList(),
    val removedIngredients: List<RemovedIngredient> = emptyList(),
    val quantity: Int = 1,
    val note: String? = null,
    val hasOptions: Boolean = false,
    val dealId: String? = null,
    val dealSlotId: String? = null,
    val dealGroupId: String? = null,
    val dealName: String? = null,
    val isHalfHalf: Boolean = false,
    val halfLeftProductId: String? = null,
    val halfLeftProductName: String? = null,
    val halfRightProductId: String? = null,
    val halfRightProductName: String? = null,
    val overridePrice: Int? = null,
) {
    val modifiersTotal: Int
        get() = modifiers.sumOf { it.modifier.price * it.quantity }

    val unitPrice: Int
        get() {
            // overridePrice replaces only the base price, and modifiers are still added on top.
            // For example, an override of 1200 plus modifiers of 300 gives a unitPrice of 1500.
            val base = overridePrice ?: unitBasePrice
            return base + modifiersTotal
        }

    /**
     * For example, a unitPrice of 1500 with a quantity of 2 gives 3000.
     */
    val lineTotal: Int
        get() = unitPrice * quantity

    val modifierSummary: String
        get() {
            val parts = listOfNotNull(
                if (modifiers.isNotEmpty()) modifiers.joinToString(", ") { m ->
                    val label = if (m.quantity > 1) "${m.quantity}x ${m.modifier.label}" else m.modifier.label
                    // A halfSide other than "left" or "right", including null, adds no side
                    // suffix.
                    when (m.halfSide) {
                        "left" -> "$label (left)"
                        "right" -> "$label (right)"
                        else -> label
                    }
                } else null,
                if (removedIngredients.isNotEmpty()) removedIngredients.joinToString(", ") { "No ${it.name}" } else null,
            )
            // listOfNotNull has already dropped the empty sections, and this filter also drops any
            // blank text.
            return parts.filter { it.isNotBlank() }.joinToString(", ")
        }

    // Deal, half-and-half and price-overridden lines are never merged, so they key on their own line id.
    fun mergeKey(): String {
        if (dealGroupId != null || isHalfHalf || overridePrice != null) return lineId
        // Sorting by modifier id means the order of selection doesn't change the key. Quantity and
        // half side are part of the key, so lines that differ in either are not merged.
        val modKey = modifiers.sortedBy { it.modifier.id }.joinToString { "${it.modifier.id}:${it.quantity}:${it.halfSide ?: ""}" }
        val remKey = removedIngredients.sortedBy { it.id }.joinToString { it.id }
        // The key leaves out lineId and quantity, so matching selections with the same note share
        // one key.
        return "$productId|$variantId|$modKey|$remKey|${note ?: ""}"
    }
}
