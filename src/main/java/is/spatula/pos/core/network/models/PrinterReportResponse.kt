/*
 * Serializable printer report reply; if the reported field is missing, decoding sets it to true.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class PrinterReportResponse(val reported: Boolean = true)
