/*
 * Holds one order line (product, variant, quantity, plus optional half split, modifiers, removed
 * ingredients, instructions, deal links and price override) as a kotlinx serializable value.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Only productId, variantId and quantity have no defaults, so decoding input that omits any other
 * field gives null, false or an empty list instead of failing.
 */
@Serializable
data class OrderItemRequest(
    val productId: String,
    val variantId: String,
    val quantity: Int,
    val isHalfHalf: Boolean = false,
    val halfLeftProductId: String? = null,
    val halfLeftProductName: String? = null,
    val halfRightProductId: String? = null,
    val halfRightProductName: String? = null,
    val modifiers: List<OrderModifierRequest> = emptyList(),
    val removedIngredients: List<RemovedIngredientRequest> = emptyList(),
    val specialInstructions: String? = null,
    val dealId: String? = null,
    val dealSlotId: String? = null,
    val dealGroupId: String? = null,
    val overridePrice: Int? = null,
)
