/*
 * Serializable request pairing a split-bill label with its item assignments; neither field has a
 * default, so both must be supplied.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SplitBillAssignmentRequest(
    val label: String,
    val items: List<SplitItemAssignmentRequest>,
)
