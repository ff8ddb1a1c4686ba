/*
 * Turns each print retry event into snackbar text; emit suspends in showSnackbar until that
 * snackbar is dismissed, so a flow collected into this object shows events one at a time.
 */
package `is`.spatula.pos.navigation

import androidx.compose.material3.SnackbarHostState

import `is`.spatula.pos.core.printing.PrintRetryQueue.RetryEvent

import kotlinx.coroutines.flow.FlowCollector

// Shows a snackbar for each print retry outcome.
internal class PrintRetrySnackbarCollector(
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<RetryEvent> {
    override suspend fun emit(event: RetryEvent) {
        // An attempts value of 1 reads "1 try"; 3 reads "3 tries".
        val message = when (event) {
            is RetryEvent.Succeeded ->
                "Receipt for order #${event.orderNumber} printed after ${event.attempts} ${if (event.attempts == 1) "try" else "tries"}"
            is RetryEvent.GaveUp ->
                "Couldn’t print receipt for order #${event.orderNumber} — reprint it from Orders"
        }
        snackbarHostState.showSnackbar(message)
    }
}
