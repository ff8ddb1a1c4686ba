package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Response after paying a split bill.
 *
 * @property splitBillId The split bill ID.
 * @property status Status after payment.
 * @property total Total amount of the split bill.
 */
@Serializable
data class PaySplitBillResponse(
    val splitBillId: String = "",
    val status: String = "",
    val total: Int = 0
)
