/*
 * Wraps terminal settings in a response body; a missing settings key decodes as null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TerminalSettingsResponse(
    val settings: TerminalSettings? = null,
)
