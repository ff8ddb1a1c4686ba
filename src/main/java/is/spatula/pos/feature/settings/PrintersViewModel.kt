/*
 * Backs the Settings printer screen with Compose state. It loads the printer list from the API on
 * creation, then adds, deletes and re-defaults printers through that API. Each network call runs
 * in viewModelScope through safeApiCallSimple, and its outcome updates printers or error.
 * Per-printer prep docket modes and the auto-print flag live in local preferences. Test prints go
 * straight to EscPosPrinter, with testingId marking the running job.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.CreatePrinterRequest
import `is`.spatula.pos.core.network.models.PrinterDto
import `is`.spatula.pos.core.network.models.UpdatePrinterRequest
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.preferences.AutoPrintPreferences
import `is`.spatula.pos.core.preferences.PrepDocketPreferences
import `is`.spatula.pos.core.printing.EscPosPrinter
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Printer management for Settings.
 */
@HiltViewModel
class PrintersViewModel @Inject constructor(
    private val api: ApiService,
    private val escPosPrinter: EscPosPrinter,
    val autoPrintPrefs: AutoPrintPreferences,
    val prepDocketPrefs: PrepDocketPreferences,
) : ViewModel() {

    /**
     * Only this class writes these states. loading starts true because init calls load at once.
     */
    var printers by mutableStateOf<List<PrinterDto>>(emptyList()); private set
    var loading by mutableStateOf(true); private set
    var error by mutableStateOf<String?>(null); private set
    var saving by mutableStateOf(false); private set

    /** The printer currently printing a test job, if any. */
    var testingId by mutableStateOf<String?>(null); private set

    /** Result of the last test print per printer. */
    var testResults by mutableStateOf<Map<String, Boolean>>(emptyMap()); private set

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            loading = true
            // On failure the previous printers list is kept and only error changes, using the
            // server message or the fallback text.
            val result = safeApiCallSimple { api.getPrinters() }
            if (result.success && result.data != null) {
                printers = result.data
                error = null
            } else {
                error = result.error?.message ?: "Couldn't load printers"
            }
            // Cleared on both branches, so the spinner stops even when loading fails.
            loading = false
        }
    }

    fun addPrinter(config: NewPrinterConfig) {
        viewModelScope.launch {
            saving = true
            val request = CreatePrinterRequest(
                name = config.name,
                connectionType = config.connectionType,
                ipAddress = config.ipAddress,
                port = config.port,
                paperWidth = config.paperWidth,
                // The first printer added becomes the default receipt printer.
                isDefault = printers.isEmpty(),
                // Every added printer is a kitchen printer.
                printKitchenTicket = true,
            )
            val result = safeApiCallSimple { api.createPrinter(request) }
            if (result.success && result.data != null) {
                // OFF is never written for a new printer, so only a chosen mode is stored, keyed
                // by the id the server assigned.
                if (config.prepMode != PrepDocketPreferences.Mode.OFF) {
                    prepDocketPrefs.setMode(result.data.id, config.prepMode)
                }
                // Appends the server's returned record instead of reloading, so the list shows the
                // new printer without a second request.
                printers = printers + result.data
                error = null
            } else {
                error = result.error?.message ?: "Couldn't add the printer"
            }
            saving = false
        }
    }

    fun deletePrinter(printerId: String) {
        viewModelScope.launch {
            val result = safeApiCallSimple { api.deletePrinter(printerId) }
            if (result.success) {
                // The printer is removed locally rather than by reloading. Unlike addPrinter,
                // saving is not touched here.
                printers = printers.filterNot { it.id == printerId }
                // Clear the saved prep mode of the removed printer.
                prepDocketPrefs.setMode(printerId, PrepDocketPreferences.Mode.OFF)
            } else {
                error = result.error?.message ?: "Couldn't delete the printer"
            }
        }
    }

    fun setDefault(printerId: String) {
        viewModelScope.launch {
            val result = safeApiCallSimple {
                api.updatePrinter(printerId, UpdatePrinterRequest(isDefault = true))
            }
            // Reloads the whole list so every printer's isDefault comes from the server. On
            // failure nothing changes and error is not set.
            if (result.success) load()
        }
    }

    /**
     * Writes straight to preferences with no network call.
     */
    fun setPrepMode(printerId: String, mode: PrepDocketPreferences.Mode) {
        prepDocketPrefs.setMode(printerId, mode)
    }

    fun setAutoPrint(enabled: Boolean) {
        autoPrintPrefs.updateAutoPrintReceipt(enabled)
    }

    fun testPrinter(printer: PrinterDto) {
        viewModelScope.launch {
            testingId = printer.id
            val result = escPosPrinter.printTest(printer)
            // Builds a new map so Compose sees the change; a repeat test of the same printer
            // overwrites its earlier result.
            testResults = testResults + (printer.id to result.isSuccess)
            testingId = null
        }
    }
}
