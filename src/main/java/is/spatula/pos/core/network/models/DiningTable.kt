/*
 * Serializable table record with every field defaulted, which works out a status from the statuses
 * of its bookings.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class DiningTable(
    val id: String = "",
    val name: String = "",
    val capacity: Int = 0,
    val minCapacity: Int = 0,
    val location: String = "indoor",
    val isActive: Boolean = true,
    val sortOrder: Int = 0,
    val floorShape: String = "rect",
    val section: String? = null,
    val sectionId: String? = null,
    val currentBookings: List<TableBooking> = emptyList(),
) {
    /**
     * Has no backing field, so it isn't serialized. Seated outranks booked, so one seated and one
     * confirmed booking give "seated", and no bookings give "open".
     */
    val status: String
        get() = when {
            currentBookings.any { it.status == "seated" } -> "seated"
            currentBookings.any { it.status == "booked" || it.status == "confirmed" } -> "booked"
            else -> "open"
        }
}
