/*
 * Serializable record of one current shift, with string fields that default to empty when missing
 * and a clock-in time kept as unparsed text.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CurrentShiftEntry(
    val shiftId: String = "",
    val staffId: String = "",
    val staffName: String = "",
    val clockInAt: String = "",
)
