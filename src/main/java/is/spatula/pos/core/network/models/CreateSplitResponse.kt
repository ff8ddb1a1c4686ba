/*
 * Serializable response listing split bill ids; a payload without that field decodes to an empty
 * list.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateSplitResponse(
    val splitBillIds: List<String> = emptyList(),
)
