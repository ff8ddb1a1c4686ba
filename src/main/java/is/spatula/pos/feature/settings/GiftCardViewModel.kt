/*
 * Holds the screen state for four gift-card tabs: issue, check balance, redeem and void. Each tab
 * sends its request to ApiService through safeApiCallSimple. Compose-observable properties hold
 * each tab's form fields, busy flag, result and error. Every action follows the same order: check
 * the inputs, set the busy flag, clear the error, call the API in viewModelScope, then clear the
 * busy flag and store either the data or an error message. The void tab also runs a debounced
 * search, so one search job is kept to be cancelled when the query changes.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.GiftCardBalanceInfo
import `is`.spatula.pos.core.network.models.GiftCardCheckBalanceRequest
import `is`.spatula.pos.core.network.models.GiftCardIssueRequest
import `is`.spatula.pos.core.network.models.GiftCardIssueResponse
import `is`.spatula.pos.core.network.models.GiftCardRedeemRequest
import `is`.spatula.pos.core.network.models.GiftCardRedeemResponse
import `is`.spatula.pos.core.network.models.GiftCardSummary
import `is`.spatula.pos.core.network.safeApiCallSimple

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * State and actions for the gift-card issue / balance / redeem / void tabs,
 * backed by [ApiService.issueGiftCard] / [ApiService.checkGiftCardBalance]
 * / [ApiService.redeemGiftCard] / [ApiService.searchGiftCards] /
 * [ApiService.voidGiftCard]. All four tabs' state + actions live here.
 */
@HiltViewModel
class GiftCardViewModel @Inject constructor(
    private val apiService: ApiService,
) : ViewModel() {

    // --- Tab -----------------------------------------------------------

    var tab by mutableStateOf(GiftCardTab.Issue)
        private set

    /**
     * Switching tabs changes only which tab shows, and no form is reset, so each tab keeps its
     * entries and results when the user comes back.
     */
    fun selectTab(newTab: GiftCardTab) { tab = newTab }

    // --- Issue form state ----------------------------------------------

    var issueAmount by mutableStateOf("")
        private set
    /**
     * Stores the raw text the user typed, and parsing happens later in canIssue and issueGiftCard.
     */
    fun updateIssueAmount(v: String) { issueAmount = v }

    var issueRecipientName by mutableStateOf("")
        private set
    fun updateIssueRecipientName(v: String) { issueRecipientName = v }

    var issueRecipientEmail by mutableStateOf("")
        private set
    fun updateIssueRecipientEmail(v: String) { issueRecipientEmail = v }

    var issueSenderName by mutableStateOf("")
        private set
    fun updateIssueSenderName(v: String) { issueSenderName = v }

    var issueMessage by mutableStateOf("")
        private set
    fun updateIssueMessage(v: String) { issueMessage = v }

    var isIssuing by mutableStateOf(false)
        private set

    /** Set once a card is issued. Null until then. */
    var issueResult by mutableStateOf<GiftCardIssueResponse?>(null)
        private set

    var issueError by mutableStateOf<String?>(null)
        private set

    /**
     * Checks the typed amount in dollars, while issueGiftCard checks the amount after rounding to
     * cents. An amount such as 0.004 passes here but rounds to 0 cents there, so the call returns
     * without doing anything.
     */
    val canIssue: Boolean
        get() = (issueAmount.toDoubleOrNull() ?: 0.0) > 0 &&
            issueRecipientName.isNotBlank() &&
            issueRecipientEmail.contains("@")

    fun issueGiftCard() {
        val dollars = issueAmount.toDoubleOrNull() ?: 0.0
        // Rounds the dollar amount to whole cents: "12.345" becomes 1234.5 and rounds to 1235, and
        // "10" becomes 1000.
        val cents = Math.round(dollars * 100).toInt()
        // Repeats the canIssue checks so that a direct call with bad input sends no request and
        // leaves the busy flag unset.
        if (cents <= 0 || issueRecipientName.isBlank() || !issueRecipientEmail.contains("@")) return
        isIssuing = true
        issueError = null
        viewModelScope.launch {
            val response = safeApiCallSimple {
                apiService.issueGiftCard(
                    GiftCardIssueRequest(
                        amount = cents,
                        recipientEmail = issueRecipientEmail.trim(),
                        recipientName = issueRecipientName.trim(),
                        senderName = issueSenderName.trim().ifEmpty { null },
                        message = issueMessage.trim().takeIf { it.isNotEmpty() },
                    ),
                )
            }
            // The busy flag is cleared before either branch, so the form leaves its busy state
            // whether the call succeeds or fails.
            isIssuing = false
            val data = response.data
            if (response.success && data != null) {
                issueResult = data
            } else {
                // Uses the message the server returned when there is one, and otherwise falls back
                // to a fixed prompt.
                issueError = response.error?.message ?: "Couldn't issue this gift card — try again"
            }
        }
    }

    /**
     * Clears the fields, the result and the error but not isIssuing. A request still in flight
     * will set issueResult or issueError when it finishes.
     */
    fun resetIssue() {
        issueAmount = ""
        issueRecipientName = ""
        issueRecipientEmail = ""
        issueSenderName = ""
        issueMessage = ""
        issueResult = null
        issueError = null
    }

    // --- Check-balance state -------------------------------------------

    var balancePin by mutableStateOf("")
        private set

    fun updateBalancePin(v: String) {
        // 6-digit PIN — accept digits only.
        balancePin = v.filter { it.isDigit() }.take(6)
        // Any old error is cleared as soon as the PIN is edited.
        balanceError = null
    }

    var isCheckingBalance by mutableStateOf(false)
        private set

    var balanceResult by mutableStateOf<GiftCardBalanceInfo?>(null)
        private set

    var balanceError by mutableStateOf<String?>(null)
        private set

    fun checkBalance() {
        // Since updateBalancePin allows only digits, the length is the one check needed here.
        if (balancePin.length != 6) return
        isCheckingBalance = true
        balanceError = null
        viewModelScope.launch {
            val response = safeApiCallSimple {
                apiService.checkGiftCardBalance(GiftCardCheckBalanceRequest(pin = balancePin))
            }
            // A failed lookup sets balanceError but leaves balanceResult as it was.
            isCheckingBalance = false
            val data = response.data
            if (response.success && data != null) {
                balanceResult = data
            } else {
                // The fallback text assumes that failing to find the card was the reason for the
                // failure.
                balanceError = response.error?.message ?: "No gift card found with this PIN"
            }
        }
    }

    fun resetBalance() {
        balancePin = ""
        balanceResult = null
        balanceError = null
    }

    // --- Redeem state --------------------------------------------------

    var redeemPin by mutableStateOf("")
        private set

    fun updateRedeemPin(v: String) {
        // Uses the same digits-only, six-character rule as the balance PIN.
        redeemPin = v.filter { it.isDigit() }.take(6)
        redeemError = null
    }

    var redeemAmount by mutableStateOf("")
        private set

    fun updateRedeemAmount(v: String) { redeemAmount = v }

    var isRedeeming by mutableStateOf(false)
        private set

    var redeemResult by mutableStateOf<GiftCardRedeemResponse?>(null)
        private set

    var redeemError by mutableStateOf<String?>(null)
        private set

    /**
     * Like canIssue, this compares dollars and not rounded cents, so redeem can still return
     * silently for an amount below half a cent.
     */
    val canRedeem: Boolean
        get() = redeemPin.length == 6 && (redeemAmount.toDoubleOrNull() ?: 0.0) > 0

    fun redeem() {
        val dollars = redeemAmount.toDoubleOrNull() ?: 0.0
        val cents = Math.round(dollars * 100).toInt()
        // Sends no request unless the PIN has exactly six digits and the amount is at least one
        // cent.
        if (redeemPin.length != 6 || cents <= 0) return
        isRedeeming = true
        redeemError = null
        viewModelScope.launch {
            val response = safeApiCallSimple {
                apiService.redeemGiftCard(
                    GiftCardRedeemRequest(pin = redeemPin, amount = cents),
                )
            }
            isRedeeming = false
            val data = response.data
            if (response.success && data != null) {
                redeemResult = data
            } else {
                redeemError = response.error?.message ?: "Couldn't redeem this gift card"
            }
        }
    }

    /**
     * Does not clear isRedeeming, so a redemption still in flight will write its result after the
     * reset.
     */
    fun resetRedeem() {
        redeemPin = ""
        redeemAmount = ""
        redeemResult = null
        redeemError = null
    }

    // --- Void state ----------------------------------------------------

    var voidQuery by mutableStateOf("")
        private set

    var voidResults by mutableStateOf<List<GiftCardSummary>>(emptyList())
        private set

    var isSearchingVoid by mutableStateOf(false)
        private set

    /** Card picked for voiding. Null when nothing's picked. */
    var selectedForVoid by mutableStateOf<GiftCardSummary?>(null)
        private set

    var isVoiding by mutableStateOf(false)
        private set

    var voidError by mutableStateOf<String?>(null)
        private set

    /** Id of the last successfully voided card. */
    var justVoidedId by mutableStateOf<String?>(null)
        private set

    /**
     * Holds the pending debounced search so that the next change to the query can cancel it.
     */
    private var voidSearchJob: Job? = null

    fun updateVoidQuery(query: String) {
        voidQuery = query
        // Debounce — cancel the pending search and schedule a fresh one.
        voidSearchJob?.cancel()
        // Queries shorter than three characters after trimming clear the results and send no
        // search. For example, " ab " trims to "ab", which has only two characters.
        if (query.trim().length < 3) {
            voidResults = emptyList()
            isSearchingVoid = false
            return
        }
        voidSearchJob = viewModelScope.launch {
            // If the user types again within 350 ms, this job is cancelled during the delay, so
            // only the last pause sends a request.
            delay(350)
            isSearchingVoid = true
            // Searches with the query captured when this job was launched, not with the current
            // voidQuery.
            val response = safeApiCallSimple { apiService.searchGiftCards(query.trim()) }
            // A failed search gives an empty list instead of keeping the old results, and no error
            // is shown.
            voidResults = response.data.orEmpty()
            isSearchingVoid = false
        }
    }

    fun selectForVoid(card: GiftCardSummary) {
        selectedForVoid = card
        // Picking a card clears the error left from an earlier void attempt.
        voidError = null
    }

    fun cancelVoidSelection() {
        selectedForVoid = null
    }

    fun confirmVoid() {
        // Does nothing when no card has been picked.
        val card = selectedForVoid ?: return
        isVoiding = true
        voidError = null
        viewModelScope.launch {
            val response = safeApiCallSimple { apiService.voidGiftCard(card.id) }
            isVoiding = false
            if (response.success) {
                // The row is marked voided on the device without searching again, so the list
                // stays in sync only for the card that was voided.
                justVoidedId = card.id
                // Mark the row voided in place.
                voidResults = voidResults.map {
                    if (it.id == card.id) it.copy(status = "voided") else it
                }
                // The selection is cleared only on success, so after a failure the card stays
                // picked and the user can confirm again.
                selectedForVoid = null
            } else {
                voidError = response.error?.message ?: "Couldn't void this gift card"
            }
        }
    }
}
