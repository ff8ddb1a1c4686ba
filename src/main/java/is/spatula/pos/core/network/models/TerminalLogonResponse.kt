/*
 * Serializable logon result; the defaults let missing fields decode as false or null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TerminalLogonResponse(
    val success: Boolean = false,
    val pinpadVersion: String? = null,
    val responseText: String? = null,
)
