/*
 * Serializable pairing payload holding a username, a password and a pair code, all required.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TerminalPairRequest(
    val linklyUsername: String,
    val linklyPassword: String,
    val pairCode: String,
)
