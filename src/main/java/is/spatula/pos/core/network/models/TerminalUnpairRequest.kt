package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/** Request body for unpairing a terminal. */
@Serializable
data class TerminalUnpairRequest(val pin: String)
