/*
 * One serializable item with name, quantity and revenue; absent fields decode to defaults.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class EodTopItem(
    val name: String = "",
    val quantity: Int = 0,
    val revenue: Int = 0
)
