/*
 * Holds a serialized void-item reply: a success flag plus subtotal, tax and total, each defaulting
 * when absent.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class VoidOrderItemResponse(
    val ok: Boolean = false,
    val subtotal: Int = 0,
    val taxAmount: Int = 0,
    val total: Int = 0,
)
