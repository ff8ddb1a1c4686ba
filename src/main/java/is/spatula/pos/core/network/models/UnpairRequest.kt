package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/** Unpairing the device needs a manager's or owner's PIN. */
@Serializable
data class UnpairRequest(val pin: String)
