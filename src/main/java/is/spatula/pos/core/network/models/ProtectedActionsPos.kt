package `is`.spatula.pos.core.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The POS-app slice of the protected-actions configuration. Each flag marks one cashier
 * action as protected and defaults to `false` when the key is absent.
 */
@Serializable
data class ProtectedActionsPos(
    val refund: Boolean = false,
    val void: Boolean = false,
    @SerialName("cancel_order") val cancelOrder: Boolean = false,
    @SerialName("apply_discount") val applyDiscount: Boolean = false,
    @SerialName("open_cash_drawer") val openCashDrawer: Boolean = false,
    @SerialName("price_override") val priceOverride: Boolean = false,
    @SerialName("delete_order_item") val deleteOrderItem: Boolean = false,
    @SerialName("end_of_day") val endOfDay: Boolean = false,
)
