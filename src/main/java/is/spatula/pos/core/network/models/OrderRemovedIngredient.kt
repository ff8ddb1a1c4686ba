/*
 * Serializable id-and-name pair; both fields have defaults, so either may be missing when
 * decoding.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class OrderRemovedIngredient(
    val id: String = "",
    val name: String = ""
)
