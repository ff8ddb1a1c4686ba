/*
 * Serializable printer report body holding a success flag and an optional error message.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class PrinterReportRequest(val succeeded: Boolean, val error: String? = null)
