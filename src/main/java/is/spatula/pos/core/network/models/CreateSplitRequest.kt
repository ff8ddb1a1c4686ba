/*
 * Serializable request body that carries the list of bill assignments for creating a split.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateSplitRequest(
    val bills: List<SplitBillAssignmentRequest>,
)
