/*
 * Holds one order decoded with kotlinx.serialization: status, payment, money amounts, customer,
 * line items, refund summary and table or notes.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still decodes; absent nullable fields
 * become null.
 */
@Serializable
data class OrderDetail(
    val id: String = "",
    val orderNumber: Int = 0,
    val status: String = "",
    val orderType: String = "",
    val paymentMethod: String = "",
    val paymentStatus: String? = null,
    val stripePaymentIntentId: String? = null,
    val subtotal: Int = 0,
    val total: Int = 0,
    val taxAmount: Int = 0,
    val deliveryFee: Int = 0,
    val tipAmount: Int = 0,
    val discountAmount: Int = 0,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val createdAt: String = "",
    val items: List<OrderDetailItem> = emptyList(),
    val refundSummary: RefundSummary = RefundSummary(),
    val tableNumber: String? = null,
    val orderNotes: String? = null,
)
