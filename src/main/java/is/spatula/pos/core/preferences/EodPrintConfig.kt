package `is`.spatula.pos.core.preferences

/**
 * Immutable snapshot of which End of Day print sections are enabled.
 */
data class EodPrintConfig(
    val summary: Boolean = true,
    val revenue: Boolean = true,
    val payment: Boolean = true,
    val orderTypes: Boolean = true,
    val topSellers: Boolean = true,
    val busiestHour: Boolean = true,
)
