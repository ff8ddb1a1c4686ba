/*
 * Holds the report screen's state; isToday rereads the device clock on each access, so it can
 * change at midnight.
 */
package `is`.spatula.pos.feature.report

import `is`.spatula.pos.core.network.models.EndOfDayReport
import java.time.LocalDate

data class ReportUiState(
    val loading: Boolean = true,
    val report: EndOfDayReport? = null,
    val error: String? = null,
    val selectedDate: LocalDate = LocalDate.now(),
) {
    val isToday: Boolean get() = selectedDate == LocalDate.now()
}
