/*
 * Serializable order totals; absent fields decode to zero, or to null for lastOrderAt.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CustomerStats(
    val orderCount: Int = 0,
    val totalSpent: Int = 0,
    val lastOrderAt: String? = null
)
