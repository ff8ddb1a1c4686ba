/*
 * Serializable order-detail modifier; when decoding, a missing quantity becomes 1 and a missing
 * price becomes 0.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class OrderDetailItemModifier(
    val modifierName: String = "",
    val quantity: Int = 1,
    val price: Int = 0
)
