/*
 * Serializable ingredient record linked to a product by productId; every field has a default
 * value.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ProductIngredient(
    val id: String = "",
    val productId: String = "",
    val name: String = "",
    val sortOrder: Int = 0,
)
