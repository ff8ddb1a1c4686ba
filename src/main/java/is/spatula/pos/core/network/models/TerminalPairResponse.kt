/*
 * Decoded pairing reply; absent fields default to unpaired with no label.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TerminalPairResponse(
    val paired: Boolean = false,
    val terminalLabel: String? = null,
)
