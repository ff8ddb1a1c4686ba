/*
 * Serializable request body for printing a receipt; defaults to the "receipt" template and no
 * split bill.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class PrintReceiptRequest(
    val template: String = "receipt",
    val splitBillId: String? = null,
)
