/*
 * Serializable modifier request; modifierId must be given, quantity defaults to 1 and halfSide to
 * null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class OrderModifierRequest(
    val modifierId: String,
    val quantity: Int = 1,
    val halfSide: String? = null
)
