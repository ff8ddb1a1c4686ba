/*
 * Serializable split-bill response; missing fields decode as no splits and an empty bill list.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SplitsResponse(
    val hasSplitBills: Boolean = false,
    val bills: List<SplitBill> = emptyList(),
)
