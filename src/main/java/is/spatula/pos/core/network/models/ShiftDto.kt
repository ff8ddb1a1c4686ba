/*
 * Serializable shift record whose defaults let input missing any key still decode.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Only clockOutAt is nullable; it defaults to null, not an empty string.
 */
@Serializable
data class ShiftDto(
    val id:         String = "",
    val storeId:    String = "",
    val staffId:    String = "",
    val clockInAt:  String = "",
    val clockOutAt: String? = null
)
