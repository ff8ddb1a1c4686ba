package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/** Network printer config. */
@Serializable
data class PrinterDto(
    val id: String = "",
    val name: String = "",
    val ipAddress: String = "",
    val port: Int = 9100,
    val paperWidth: Int = 80,
    val isActive: Boolean = true,
    val isDefault: Boolean = false,
    val autoPrint: Boolean = false,
    val printReceipt: Boolean = true,
    val printKitchenTicket: Boolean = true,
    val printCopies: Int = 1,
    val connectionType: String = "network",
    // Spjaldið sem prentar á þenna prentara. Null þegar ekkert er valið.
    val receiptTemplateId: String? = null,
    // Spjöldin sem prentað er á.
    val receiptTemplateIds: List<String> = emptyList(),
    // Síðasta prentun í gegnum þennan prentara.
    val lastPrintAttemptAt: String? = null,
    val lastPrintSucceeded: Boolean? = null,
    val lastPrintError: String? = null,
)
