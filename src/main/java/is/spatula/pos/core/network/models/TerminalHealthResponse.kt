/*
 * Serializable terminal health result; missing JSON fields decode as unavailable, not logged on,
 * with a null serial.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TerminalHealthResponse(
    val available: Boolean = false,
    val loggedOn: Boolean = false,
    val serial: String? = null
)
