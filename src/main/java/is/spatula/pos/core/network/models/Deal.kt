/*
 * Models a store deal and its slots for kotlinx serialization, giving every property a default so
 * that input missing any key still decodes.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * The label property treats a whitespace-only displayName such as "  " the same as null, so it
 * returns name in that case.
 */
@Serializable
data class Deal(
    val id: String = "",
    val storeId: String = "",
    val categoryId: String? = null,
    val name: String = "",
    val displayName: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val price: Int = 0,
    val isActive: Boolean = true,
    val sortOrder: Int = 0,
    val maxPerOrder: Int? = null,
    val slots: List<DealSlot> = emptyList(),
) {
    /** Display label: prefers `displayName`, falls back to `name`. */
    val label: String
        get() = displayName.takeIf { !it.isNullOrBlank() } ?: name
}
