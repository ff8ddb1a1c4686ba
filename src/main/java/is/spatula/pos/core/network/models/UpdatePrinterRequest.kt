/*
 * Holds a printer settings update for the network layer; every field is nullable and defaults to
 * null, so callers can set any subset.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Whether null defaults are written out depends on the Json encodeDefaults and explicitNulls
 * settings.
 */
@Serializable
data class UpdatePrinterRequest(
    val name: String? = null,
    val ipAddress: String? = null,
    val port: Int? = null,
    val paperWidth: Int? = null,
    val isActive: Boolean? = null,
    val isDefault: Boolean? = null,
    val autoPrint: Boolean? = null,
    val printReceipt: Boolean? = null,
    val printKitchenTicket: Boolean? = null,
    val printCopies: Int? = null,
    val receiptTemplateId: String? = null
)
