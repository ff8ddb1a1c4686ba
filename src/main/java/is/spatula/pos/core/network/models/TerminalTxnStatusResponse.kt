package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Transaction status reported for a terminal.
 *
 * [status] is `in_progress` when the field is missing.
 */
@Serializable
data class TerminalTxnStatusResponse(
    val status: String = "in_progress",
    val displayLines: List<String> = emptyList(),
    val receiptLines: List<String> = emptyList(),
    val approved: Boolean = false,
    val responseCode: String? = null,
    val responseText: String? = null,
    val cardType: String? = null,
    val orderId: String? = null,
)
