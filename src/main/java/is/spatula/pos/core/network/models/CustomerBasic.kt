/*
 * Serializable customer summary: id and name are required, and a missing phone or email decodes as
 * null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CustomerBasic(
    val id: String,
    val name: String,
    val phone: String? = null,
    val email: String? = null,
)
