package `is`.spatula.pos.feature.cashier

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.CustomerBasic
import `is`.spatula.pos.core.network.models.CustomerLoyalty
import `is`.spatula.pos.core.network.models.CustomerLookupCodeRequest
import `is`.spatula.pos.core.network.models.CustomerProfile
import `is`.spatula.pos.core.network.models.CustomerSearchResult
import `is`.spatula.pos.core.network.models.CustomerStats
import `is`.spatula.pos.core.network.safeApiCallSimple
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Self-contained customer lookup state.
 *
 * Supports both code mode and search mode.
 * On success, [selectedProfile] is populated.
 */
@HiltViewModel
class CustomerLookupViewModel @Inject constructor(
    private val apiService: ApiService,
) : ViewModel() {

    var mode: CustomerLookupMode by mutableStateOf(CustomerLookupMode.Search)
        private set

    // ---- Search state ----
    var searchQuery: String by mutableStateOf("") ; private set
    var searchResults: List<CustomerSearchResult> by mutableStateOf(emptyList()) ; private set
    var isSearching: Boolean by mutableStateOf(false) ; private set

    // ---- Code-lookup state ----
    var codeInput: String by mutableStateOf("") ; private set
    var isLookingUpCode: Boolean by mutableStateOf(false) ; private set
    var codeError: String? by mutableStateOf(null) ; private set

    // ---- Result state (shared between modes) ----
    var selectedProfile: CustomerProfile? by mutableStateOf(null) ; private set

    private var searchJob: Job? = null
    private var codeJob: Job? = null

    fun selectMode(newMode: CustomerLookupMode) {
        mode = newMode
        // Preserve user input within a mode; just clear cross-mode result
        selectedProfile = null
        codeError = null
        codeJob?.cancel()
        isLookingUpCode = false
    }

    // ---- Search ----

    fun updateSearchQuery(query: String) {
        searchQuery = query
        selectedProfile = null
        // Cancel the previous search so only the latest query's results are applied. Typing again
        // within 350ms cancels it during the delay, before any request is sent.
        searchJob?.cancel()
        // Queries under 3 characters after trimming clear the results without a request; for
        // example "  ab " trims to 2 characters.
        if (query.trim().length < 3) {
            searchResults = emptyList()
            isSearching = false
            return
        }
        searchJob = viewModelScope.launch {
            // 350ms debounce
            delay(350)
            // Set only after the debounce, so the spinner stays hidden while the cashier is still
            // typing.
            isSearching = true
            val response = safeApiCallSimple { apiService.searchCustomers(query.trim()) }
            searchResults = response.data ?: emptyList()
            isSearching = false
        }
    }

    /**
     * The synthesized profile has default loyalty. Search totalOrders and totalSpent are mapped
     * into the stats.
     */
    fun selectSearchResult(result: CustomerSearchResult) {
        // Synthesize a CustomerProfile from the search result.
        selectedProfile = CustomerProfile(
            customer = CustomerBasic(
                id = result.id,
                name = result.name,
                phone = result.phone,
                email = result.email,
            ),
            loyalty = CustomerLoyalty(),
            stats = CustomerStats(
                orderCount = result.totalOrders,
                totalSpent = result.totalSpent,
            ),
        )
    }

    // ---- Code lookup ----

    fun updateCodeInput(code: String) {
        // Codes are 4 characters, stored uppercase.
        codeInput = code.uppercase().take(4)
        codeError = null
    }

    fun lookupCode() {
        // Only exactly 4 characters are accepted; updateCodeInput already caps the input at 4.
        if (codeInput.length != 4) return
        isLookingUpCode = true
        codeError = null
        // reset() and selectMode() cancel this job, so a late reply can't set selectedProfile or
        // codeError.
        codeJob = viewModelScope.launch {
            val response = safeApiCallSimple {
                apiService.lookupCustomerByCode(CustomerLookupCodeRequest(codeInput))
            }
            isLookingUpCode = false
            val data = response.data
            if (response.success && data != null) {
                selectedProfile = data
            } else {
                // Used when the failure carries no error message.
                codeError = response.error?.message ?: "Code not found or expired"
            }
        }
    }

    // ---- Common ----

    fun clearSelection() { selectedProfile = null }

    fun reset() {
        mode = CustomerLookupMode.Search
        searchQuery = ""
        searchResults = emptyList()
        isSearching = false
        codeInput = ""
        isLookingUpCode = false
        codeError = null
        selectedProfile = null
        // Stops a pending debounced search or code lookup from refilling the results after reset.
        searchJob?.cancel()
        codeJob?.cancel()
    }
}
