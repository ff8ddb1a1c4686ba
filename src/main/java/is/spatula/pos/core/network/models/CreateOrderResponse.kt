/*
 * Carries an order's identifiers and total as serializable data.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding proceed when a field is omitted.
 */
@Serializable
data class CreateOrderResponse(
    val orderId: String = "",
    val orderNumber: Int = 0,
    val shortCode: String = "",
    val total: Int = 0,
)
