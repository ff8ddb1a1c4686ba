/*
 * Combines basic customer data, loyalty and stats, all required when decoded, with optional notes.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CustomerProfile(
    val customer: CustomerBasic,
    val loyalty: CustomerLoyalty,
    val stats: CustomerStats,
    val notes: String? = null
)
