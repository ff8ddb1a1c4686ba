/*
 * Carries the fields for a printer-creation request as a kotlinx-serializable data class; only
 * name is required, and every other field falls back to its declared default.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Port defaults to 9100 but is nullable, so a caller can pass null to leave it unset.
 */
@Serializable
data class CreatePrinterRequest(
    val name: String,
    val connectionType: String = "network",
    val ipAddress: String? = null,
    val port: Int? = 9100,
    val paperWidth: Int = 80,
    val isDefault: Boolean = false,
    val autoPrint: Boolean = false,
    val printReceipt: Boolean = true,
    val printKitchenTicket: Boolean = true,
    val printCopies: Int = 1,
    val receiptTemplateId: String? = null
)
