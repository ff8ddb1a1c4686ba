package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Greiðsla request body.
 */
@Serializable
data class PayOrderRequest(
    val paymentMethod: String,
    val tipAmount: Int = 0,
    val pinVerificationToken: String? = null,
)
