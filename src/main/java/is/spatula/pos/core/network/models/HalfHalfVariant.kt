/*
 * Serializable named, priced option with a default flag; missing fields decode to empty, zero or
 * false.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class HalfHalfVariant(
    val name: String = "",
    val price: Int = 0,
    val isDefault: Boolean = false
)
