/*
 * Serializable day number with start and end strings; missing fields decode to zero or empty.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class MenuApplicableHours(
    val dayOfWeek: Int = 0,
    val start: String = "",
    val end: String = ""
)
