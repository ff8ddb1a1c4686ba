/*
 * Serializable priced option of a product, whose active flag and pause field together decide its
 * availability.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ProductVariant(
    val id: String = "",
    val productId: String = "",
    val name: String = "",
    val price: Int = 0,
    val isDefault: Boolean = false,
    val isActive: Boolean = true,
    val pausedUntil: String? = null,
    val sortOrder: Int = 0,
) {
    /**
     * Any non-null pausedUntil counts as paused, since its time is never compared with now.
     */
    fun isAvailable(): Boolean = isActive && pausedUntil == null
}
