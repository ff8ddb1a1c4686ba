/*
 * Exercises the Orders page through its view model and the composed screen: listing, channel
 * filtering, selection, reprinting, a PIN-guarded cancel, and the void, move, pay and refund steps
 * on a dine-in order not yet paid. Each test places its orders through PairedApp first and opens
 * the screen with openWith. It then waits on uiState with app.until, since each result arrives
 * from the backend asynchronously.
 */
package `is`.spatula.pos.feature.orders

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import `is`.spatula.pos.core.pin.PinAuthState
import `is`.spatula.pos.feature.settings.PrinterApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Orders page against the backend replacement, with orders placed as the cashier would. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PrinterApp::class, qualifiers = "w1280dp-h800dp")
class OrdersScreenTest {
    @get:Rule val app = PairedApp()
    private val ui get() = app.compose

    /**
     * Only the number of ids matters: the wait ends once loading is over and the list holds
     * exactly that many orders.
     */
    private fun openWith(vararg ids: String): OrdersViewModel {
        val vm = app.show<OrdersViewModel> { OrdersScreen() }
        app.until { !vm.uiState.loading && vm.uiState.orders.size == ids.size }
        return vm
    }

    private fun OrdersViewModel.pick(id: String) {
        selectOrder(id)
        app.until { uiState.selectedDetail?.id == id && !uiState.detailLoading }
    }

    /**
     * Waits for the controller to prompt before typing and sends one digit at a time. A prompt
     * that already shows an error is still Prompting, so a second entry needs no reopening.
     */
    private fun OrdersViewModel.enterPin(pin: String) {
        app.until { pinController.state is PinAuthState.Prompting }
        ui.onNodeWithText("Manager PIN required").assertExists()
        pin.forEach { pinController.onDigit(it.toString()) }
    }

    @Test
    fun listsFiltersSelectsAndReprints() {
        val ada = app.order("cash", "pickup", "Ada", "v-marg-l" to 1)
        val bob = app.order("card_on_delivery", "dine_in", "Bob", "v-pep-s" to 1, table = "4")
        val vm = openWith(ada, bob)
        ui.onNodeWithText("#1001  Ada").assertExists()
        // The first order was placed as the cashier would, so the online channel filter hides it;
        // clicking All brings the list back for the selection steps.
        vm.setChannelFilter("online")
        ui.waitForIdle()
        ui.onNodeWithText("#1001  Ada").assertDoesNotExist()
        ui.onNodeWithText("All").performClick()
        // Ada's detail answers only after Bob has been picked and shown, and is dropped.
        app.api.held += ada
        ui.onNodeWithText("#1001  Ada").performClick()
        ui.onNodeWithText("#1002  Bob").performClick()
        app.until { vm.uiState.selectedDetail?.id == bob }
        app.api.release()
        ui.waitForIdle()
        assertEquals(bob, vm.uiState.selectedDetail?.id)
        ui.onNodeWithText("Order #1002").assertExists()

        val printer = app.printer()
        ui.onNodeWithText("Reprint").performClick()
        app.until { vm.uiState.printStatus != null }
        ui.onNodeWithText("Reprinted to Counter").assertExists()
        assertTrue(printer.text().contains("Pepperoni"))
    }

    @Test
    fun cancelAsksForAManagerPinAndRejectsAWrongOne() {
        val id = app.order("cash", "pickup", "Ada", "v-marg-s" to 1)
        val vm = openWith(id)
        vm.pick(id)
        // A right PIN whose reply comes after its prompt was closed and another opened reaches neither.
        app.api.held += "1111"
        var refunded = false
        vm.pinController.request("cancel_order") {}
        "1111".forEach { vm.pinController.onDigit("$it") }
        vm.pinController.cancel()
        vm.pinController.request("refund") { refunded = true }
        app.api.release()
        ui.waitForIdle()
        assertFalse(refunded)
        assertEquals(PinAuthState.Prompting(), vm.pinController.state)
        vm.pinController.cancel()

        // After release the gate stays open, so later 1111 replies arrive at once; 9999 is turned
        // down and the prompt keeps asking.
        ui.onNodeWithText("Cancel order").performClick()
        vm.enterPin("9999")
        app.until { (vm.pinController.state as? PinAuthState.Prompting)?.error != null }
        ui.onNodeWithText("Invalid PIN").assertExists()
        vm.enterPin("1111")
        app.until { vm.uiState.orders.single().status == "cancelled" }
        ui.onNodeWithText("Cancelled").assertExists()
    }

    @Test
    fun voidMoveAndPayAHeldOrderThenRefundOneLine() {
        val id = app.order("card_on_delivery", "dine_in", "Ada", "v-marg-l" to 1, "v-chips" to 1, "v-cola" to 1, table = "4")
        val vm = openWith(id)
        vm.pick(id)
        val detail = vm.uiState.selectedDetail!!
        // 2900 is the large margherita, chips and cola together; voiding the chips brings it to
        // 2300, so the chips line is worth 600.
        assertEquals(2900, detail.total)

        vm.voidItemPrompt(detail.items.first { it.productName == "Chips" }.id)
        vm.setVoidReason("not wanted")
        vm.confirmVoid()
        vm.enterPin("1111")
        app.until { vm.uiState.selectedDetail?.total == 2300 }

        vm.openMoveTable()
        vm.setMoveTableInput("7")
        vm.confirmMoveTable()
        app.until { vm.uiState.selectedDetail?.tableNumber == "7" }

        ui.onNodeWithText("Pay").performClick()
        ui.onNodeWithText("Cash").performClick()
        app.until { vm.uiState.selectedDetail?.paymentStatus == "paid" }

        vm.openRefundDialog()
        // detail is the snapshot from before the void, used here only to look up the cola line's
        // id.
        vm.toggleRefundItem(detail.items.first { it.productName == "Cola" }.id)
        vm.confirmRefund()
        vm.enterPin("1111")
        app.until { vm.uiState.selectedDetail?.refundSummary?.totalRefunded == 400 }
        val lines = vm.uiState.selectedDetail!!.items.associate { it.productName to it.refundedAmount }
        // The exact map shows the voided chips line is gone from the items and only the cola line
        // carries the 400 refunded.
        assertEquals(mapOf("Margherita" to 0, "Cola" to 400), lines)
        ui.onNodeWithText("Refunded").assertExists()
    }
}
