package `is`.spatula.pos.core.network.models

/**
 * A payload without totalRefunded decodes as zero, meaning nothing refunded.
 */
@kotlinx.serialization.Serializable
data class RefundSummary(
    val totalRefunded: Int = 0,
)
