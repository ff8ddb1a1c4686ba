/*
 * Holds one order line as decoded by kotlinx.serialization; every field has a default, so JSON
 * missing a field still decodes.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * totalPrice is stored as received, never computed here from quantity times unitPrice.
 */
@Serializable
data class OrderDetailItem(
    val id: String = "",
    val productName: String = "",
    val variantName: String? = null,
    val quantity: Int = 1,
    val unitPrice: Int = 0,
    val totalPrice: Int = 0,
    val modifiers: List<OrderDetailItemModifier> = emptyList(),
    val refundedAmount: Int = 0,
    val notes: String? = null,
    val removedIngredients: List<OrderRemovedIngredient> = emptyList(),
    val halfLeftProductName: String? = null,
    val halfRightProductName: String? = null
)
