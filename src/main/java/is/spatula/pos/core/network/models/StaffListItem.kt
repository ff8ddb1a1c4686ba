/*
 * Serializable staff entry whose id, name and role each decode as empty strings when absent.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class StaffListItem(
    val id: String = "",
    val name: String = "",
    val role: String = "",
)
