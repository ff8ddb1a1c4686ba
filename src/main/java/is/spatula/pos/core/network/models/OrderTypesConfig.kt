/*
 * Serializable order-type switches; any flag missing from decoded input defaults to true.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class OrderTypesConfig(
    val pickup: Boolean = true,
    val delivery: Boolean = true,
    val dineIn: Boolean = true
)
