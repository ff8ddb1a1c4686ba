/*
 * Refund response body that kotlinx.serialization can decode.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding go through when refundId, amount or status is missing; only paymentStatus
 * falls back to null.
 */
@Serializable
data class RefundOrderResponse(
    val refundId: String = "",
    val amount: Int = 0,
    val status: String = "",
    val paymentStatus: String? = null,
)
