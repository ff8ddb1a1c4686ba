/*
 * Holds end-of-day figures split by order type: pickup, delivery and dine-in.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * A key missing from the payload decodes to a default EodBreakdownEntry() instead of failing.
 */
@Serializable
data class EodOrderTypeBreakdown(
    val pickup: EodBreakdownEntry = EodBreakdownEntry(),
    val delivery: EodBreakdownEntry = EodBreakdownEntry(),
    val dineIn: EodBreakdownEntry = EodBreakdownEntry(),
)
