/*
 * Serializable table booking record; every field has a default, so kotlinx.serialization decodes
 * JSON that omits any of them.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TableBooking(
    val id: String = "",
    val tableId: String = "",
    val customerName: String? = null,
    val partySize: Int = 0,
    val bookingTime: String = "",
    val status: String = ""
)
