/*
 * Drives the history view model through a composed HistoryScreen against two orders placed through
 * the API, the second cancelled with a PIN-authorised token before the screen opens. Search and
 * status filtering are checked on filteredOrders straight away, with no wait, and the last steps
 * hold back an older detail reply to show that the later selection wins.
 */
package `is`.spatula.pos.feature.history

import androidx.compose.ui.test.onNodeWithText
import `is`.spatula.pos.core.network.models.AuthorizeActionRequest
import `is`.spatula.pos.core.network.models.CancelOrderRequest
import `is`.spatula.pos.feature.orders.PairedApp
import `is`.spatula.pos.feature.settings.PrinterApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PrinterApp::class, qualifiers = "w1280dp-h800dp")
class HistoryScreenTest {
    @get:Rule val app = PairedApp()

    @Test
    fun findsByNumberAndCustomerFiltersByStatusAndKeepsTheLatestSelection() {
        val ada = app.order("cash", "pickup", "Ada Lovelace", "v-marg-l" to 1)
        val bob = app.order("cash", "pickup", "Bob", "v-cola" to 1)
        runBlocking {
            // The token from authorising the cancel_order action with PIN 1111 is what cancelOrder
            // accepts, so the second order is already cancelled when the history loads.
            val token = app.api.authorizeAction(AuthorizeActionRequest("1111", "cancel_order")).data!!.pinVerificationToken
            app.api.cancelOrder(bob, CancelOrderRequest(token))
        }
        val vm = app.show<HistoryViewModel> { HistoryScreen() }
        app.until { !vm.uiState.loading && vm.uiState.orders.size == 2 }
        fun shown() = vm.uiState.filteredOrders.map { it.orderNumber }
        // Each setSearch result is asserted at once, so filtering runs on the loaded orders in
        // memory rather than through another backend call.
        vm.setSearch("1002")
        assertEquals(listOf(1002), shown())
        // The lower-case query still finds the first order's customer name, so matching ignores
        // case here.
        vm.setSearch("lovelace")
        assertEquals(listOf(1001), shown())
        app.compose.onNodeWithText("#1001  Ada Lovelace").assertExists()
        vm.setSearch("")
        vm.setStatusFilter("cancelled")
        assertEquals(listOf(1002), shown())
        app.compose.onNodeWithText("#1001  Ada Lovelace").assertDoesNotExist()

        // Ada's detail answers only after Bob's, and is dropped.
        app.api.held += ada
        vm.selectOrder(ada)
        vm.selectOrder(bob)
        app.until { vm.uiState.selectedDetail?.id == bob }
        app.api.release()
        app.compose.waitForIdle()
        assertEquals(bob, vm.uiState.selectedDetail?.id)
    }
}
