/*
 * Serializable acknowledgement flag, where a body without an ok key decodes as false.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class OkResponse(
    val ok: Boolean = false,
)
