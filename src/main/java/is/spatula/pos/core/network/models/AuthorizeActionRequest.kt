package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/** A manager's PIN offered for one protected action (e.g. `refund`, `cancel_order`). */
@Serializable
data class AuthorizeActionRequest(
    val pin: String,
    val action: String,
)
