/*
 * Serializable purchase reply; fields missing from input decode to an empty session id and
 * "in_progress".
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TerminalPurchaseResponse(
    val sessionId: String = "",
    val status: String = "in_progress",
)
