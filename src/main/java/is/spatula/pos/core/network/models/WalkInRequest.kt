/*
 * Carries a walk-in's name, phone and party size for serialization; tableId is optional and
 * defaults to null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class WalkInRequest(
    val customerName: String,
    val customerPhone: String,
    val partySize: Int,
    val tableId: String? = null,
)
