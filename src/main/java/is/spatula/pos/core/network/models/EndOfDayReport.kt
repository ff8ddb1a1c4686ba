/*
 * Holds one end-of-day report for kotlinx.serialization, grouping summary, revenue, payment,
 * order-type, top-item and busiest-hour sections.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing fields decode to defaults; busiestHour stays null when
 * absent.
 */
@Serializable
data class EndOfDayReport(
    val date: String = "",
    val timezone: String = "",
    val summary: EodSummary = EodSummary(),
    val revenue: EodRevenue = EodRevenue(),
    val paymentBreakdown: EodPaymentBreakdown = EodPaymentBreakdown(),
    val orderTypeBreakdown: EodOrderTypeBreakdown = EodOrderTypeBreakdown(),
    val topSellingItems: List<EodTopItem> = emptyList(),
    val busiestHour: EodBusiestHour? = null,
)
