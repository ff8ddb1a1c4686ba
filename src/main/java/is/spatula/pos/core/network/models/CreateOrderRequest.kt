/*
 * Holds the serializable body for creating an order, where order type, payment method and item
 * list are required and customer, table, delivery, notes, discount, PIN token and tip fields
 * default to null.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * When decoding, any optional field missing from the input takes its null default.
 */
@Serializable
data class CreateOrderRequest(
    val orderType:             String,
    val paymentMethod:         String,
    val items:                 List<OrderItemRequest>,
    val customerName:          String?  = null,
    val customerPhone:         String?  = null,
    val tableNumber:           String?  = null,
    val deliveryAddress:       String?  = null,
    val orderNotes:            String?  = null,
    val discountType:          String?  = null,
    val discountValue:         Int?     = null,
    val discountReason:        String?  = null,
    val pinVerificationToken:  String?  = null,
    val tipAmount:             Int?     = null,
)
