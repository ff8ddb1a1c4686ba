/*
 * Holds a customer's loyalty point balance, earned and redeemed totals and optional tier, with
 * defaults for absent fields.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CustomerLoyalty(
    val points: Int = 0,
    val totalEarned: Int = 0,
    val totalRedeemed: Int = 0,
    val tier: String? = null
)
