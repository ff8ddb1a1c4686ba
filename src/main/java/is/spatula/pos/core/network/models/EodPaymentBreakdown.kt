/*
 * Holds end-of-day figures split by payment method: cash, stripe and card.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Each method defaults to EodBreakdownEntry(), so a payload that omits one still decodes.
 */
@Serializable
data class EodPaymentBreakdown(
    val cash: EodBreakdownEntry = EodBreakdownEntry(),
    val stripe: EodBreakdownEntry = EodBreakdownEntry(),
    val card: EodBreakdownEntry = EodBreakdownEntry(),
)
