/*
 * Serializable hour paired with a count; absent fields decode as zero.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class EodBusiestHour(
    val hour: Int = 0,
    val count: Int = 0,
)
