/*
 * Holds point-of-sale settings decoded with kotlinx.serialization; every property has a default,
 * so a field missing from the input takes that value instead of failing decoding.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * With those defaults, tipping starts disabled, with percentage options 10, 15 and 20, no default
 * tip index, no delivery base fee, and currency AUD.
 */
@Serializable
data class PosSettings(
    val timezone: String = "",
    val country: String = "",
    val taxLabel: String? = null,
    val posFavouriteProductIds: List<String> = emptyList(),
    val deliveryBaseFee: Int = 0,
    val orderTypes: OrderTypesConfig = OrderTypesConfig(),
    val tippingEnabled: Boolean = false,
    val tipType: String = "percentage",
    val tipOptions: List<Int> = listOf(10, 15, 20),
    val defaultTipIndex: Int? = null,
    val currency: String = "AUD"
)
