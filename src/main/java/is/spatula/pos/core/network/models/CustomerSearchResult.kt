/*
 * Serializable customer record in which only id and name are required; missing contact fields
 * decode as null, and missing totals decode as zero.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CustomerSearchResult(
    val id: String,
    val name: String,
    val phone: String? = null,
    val email: String? = null,
    val totalOrders: Int = 0,
    val totalSpent: Int = 0
)
