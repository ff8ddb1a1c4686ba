/*
 * Serializable shift state, where missing JSON keys decode as not clocked in with no clock-in
 * time.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class MyShiftStatus(
    val clockedIn: Boolean = false,
    val clockInAt: String? = null,
)
