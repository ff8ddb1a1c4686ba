/*
 * Wraps one required key string in a kotlinx-serializable object.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TerminalKeyRequest(
    val key: String,
)
