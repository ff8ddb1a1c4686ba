/*
 * Loads the end-of-day report for a chosen day and prints it through the ESC/POS printer. Each day
 * change first updates selectedDate and then calls refresh. refresh reads that date inside its
 * coroutine and drops the reply if the date has moved in the meantime. Printing uses the report
 * already held in uiState and asks the server for the printer list. It reports progress and
 * outcome through printing and printMessage, which are kept apart from uiState.
 */
package `is`.spatula.pos.feature.report

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.network.models.EndOfDayReport
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.printing.EscPosPrinter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ReportViewModel @Inject constructor(
    private val apiService: ApiService,
    private val escPosPrinter: EscPosPrinter,
    private val deviceSession: DeviceSession,
) : ViewModel() {

    var uiState by mutableStateOf(ReportUiState())
        private set

    /** Confirmation banner after a print attempt — null = no message. */
    var printMessage by mutableStateOf<String?>(null)
        private set

    /** True while the print is in flight. */
    var printing by mutableStateOf(false)
        private set

    /**
     * Loads today's report as soon as the ViewModel is created, matching the default state that
     * starts with loading true.
     */
    init { refresh() }

    /**
     * Send the EOD summary to the default printer.
     * Picks the active+default printer, falling back to the first
     * active printer. Shows a missing-printer message if
     * none are configured.
     */
    fun printEodReport() {
        val rpt = uiState.report
        // Nothing can be printed until a report has loaded; the captured rpt is still the one
        // printed if the day changes during the call.
        if (rpt == null) return
        viewModelScope.launch {
            printing = true
            val printersResp = safeApiCallSimple { apiService.getPrinters() }
            // A failed printer request yields no data, so it ends in the missing-printer message
            // rather than an error.
            val active = printersResp.data?.filter { it.isActive } ?: emptyList()
            // With active printers A and B where only B is default, B is picked; if neither is
            // default, A is picked.
            val printer = active.firstOrNull { it.isDefault } ?: active.firstOrNull()
            if (printer == null) {
                printMessage = "No printer configured — add one in Settings → Printers"
                printing = false
                return@launch
            }
            // A missing store name is passed to the printer as an empty string.
            val storeName = deviceSession.storeName.orEmpty()
            val result = escPosPrinter.printEodReport(printer, rpt, storeName)
            printMessage = if (result.isSuccess) "Report sent to ${printer.name}"
                else "Couldn’t reach ${printer.name}"
            printing = false
        }
    }

    fun clearPrintMessage() { printMessage = null }

    fun refresh() {
        // Clears any earlier error but keeps the old report visible until the new reply replaces
        // it.
        uiState = uiState.copy(loading = true, error = null)
        viewModelScope.launch {
            val date = uiState.selectedDate
            val iso = date.format(DateTimeFormatter.ISO_LOCAL_DATE)
            val response = safeApiCallSimple { apiService.getEndOfDayReport(iso) }
            // A reply for a day no longer selected is dropped.
            if (uiState.selectedDate != date) return@launch
            if (response.success) {
                uiState = uiState.copy(loading = false, report = response.data)
            } else {
                uiState = uiState.copy(
                    loading = false,
                    error = response.error?.message ?: "Couldn’t load this day's report",
                )
            }
        }
    }

    fun goToPreviousDay() {
        uiState = uiState.copy(selectedDate = uiState.selectedDate.minusDays(1))
        refresh()
    }

    fun goToNextDay() {
        // Stops at today, so the selected date never moves into the future.
        if (uiState.isToday) return
        uiState = uiState.copy(selectedDate = uiState.selectedDate.plusDays(1))
        refresh()
    }

    fun goToToday() {
        uiState = uiState.copy(selectedDate = LocalDate.now())
        refresh()
    }
}
