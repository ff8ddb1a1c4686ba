/*
 * Holds one order's summary as a serializable record, with a default for every property so
 * decoding can fill in any field the input leaves out.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Only the customer name, customer phone and payment status can be null; the rest default to an
 * empty string, zero, or "pos" for source.
 */
@Serializable
data class OrderSummary(
    val id: String = "",
    val orderNumber: Int = 0,
    val shortCode: String = "",
    val status: String = "",
    val orderType: String = "",
    val total: Int = 0,
    val subtotal: Int = 0,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val paymentMethod: String = "",
    val paymentStatus: String? = null,
    val source: String = "pos",
    val createdAt: String = "",
)
