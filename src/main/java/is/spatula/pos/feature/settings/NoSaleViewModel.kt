package `is`.spatula.pos.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.pin.PinAuthController
import `is`.spatula.pos.core.printing.EscPosPrinter
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Backs the no-sale overlay. Checks whether opening the cash drawer needs a PIN,
 * resolves the default active printer from the backend, then fires the cash-drawer
 * kick via [EscPosPrinter.kickDrawer].
 */
@HiltViewModel
class NoSaleViewModel @Inject constructor(
    private val apiService: ApiService,
    private val escPosPrinter: EscPosPrinter,
) : ViewModel() {

    /** PIN gate for the no-sale drawer kick. */
    val pinController = PinAuthController(apiService, viewModelScope)

    var result by mutableStateOf<NoSaleResult>(NoSaleResult.Idle)
        private set

    fun fireNoSale() {
        viewModelScope.launch {
            val p = safeApiCallSimple { apiService.getProtectedActions() }.data
            // If the protected-actions lookup fails, keep the drawer behind the PIN.
            if (p == null || p.protectedActions.pos.openCashDrawer) {
                pinController.request("open_cash_drawer") { openDrawer() }
            } else {
                openDrawer()
            }
        }
    }

    private fun openDrawer() {
        // Set before the coroutine starts, so the UI shows Opening at once. The coroutine then
        // always ends in Opened or Failed.
        result = NoSaleResult.Opening
        viewModelScope.launch {
            // A failed printer lookup becomes an empty list, so it reports the same "No printer
            // configured" failure as having no printers.
            val list = safeApiCallSimple { apiService.getPrinters() }.data.orEmpty()
            // Prefer the default active printer, otherwise the first active one.
            val target = list.filter { it.isActive }
                .let { active -> active.firstOrNull { it.isDefault } ?: active.firstOrNull() }
            if (target == null) {
                result = NoSaleResult.Failed("No printer configured \u2014 add one in Settings \u2192 Printers")
                return@launch
            }
            val outcome = escPosPrinter.kickDrawer(target)
            // If the failure carries no message, name the unreachable printer instead.
            result = if (outcome.isSuccess) NoSaleResult.Opened
                else NoSaleResult.Failed(outcome.exceptionOrNull()?.message ?: "Couldn\u2019t reach ${target.name}")
        }
    }

    /**
     * This does not cancel a drawer kick in flight, so that coroutine can still set Opened or
     * Failed afterwards.
     */
    fun reset() { result = NoSaleResult.Idle }
}
