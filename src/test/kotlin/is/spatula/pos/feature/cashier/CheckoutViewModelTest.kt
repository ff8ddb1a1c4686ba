/*
 * Runs CheckoutViewModel with a real ApiService, EscPosPrinter, PrintRetryQueue and preferences
 * against a local Backend whose card terminal is enabled and paired and whose printer list starts
 * empty. The view model is built lazily on first use, which starts the Backend, pairs the device
 * and waits through until() for card readiness and POS settings. Tests fill the shared CartStore,
 * drive cash, hold, card, split, comp, discount and printing flows, then check the orders the
 * Backend stored; one test renders CheckoutSheet over the same view model.
 */
package `is`.spatula.pos.feature.cashier

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import `is`.spatula.pos.backend.Backend
import `is`.spatula.pos.backend.PrinterStandIn
import `is`.spatula.pos.core.network.NetworkModule
import `is`.spatula.pos.core.network.models.OrderDetail
import `is`.spatula.pos.core.network.models.PairRequest
import `is`.spatula.pos.core.network.models.PrinterDto
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.pin.PinAuthState
import `is`.spatula.pos.core.preferences.AutoPrintPreferences
import `is`.spatula.pos.core.preferences.EodPrintPreferences
import `is`.spatula.pos.core.preferences.PrepDocketPreferences
import `is`.spatula.pos.core.printing.BluetoothPrinterTransport
import `is`.spatula.pos.core.printing.EscPosPrinter
import `is`.spatula.pos.core.printing.MenuIngredientsRepository
import `is`.spatula.pos.core.printing.PrintRetryQueue
import `is`.spatula.pos.core.printing.StoreInfoRepository
import `is`.spatula.pos.core.printing.SunmiInternalPrinter
import `is`.spatula.pos.core.printing.UsbPrinterTransport
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** CheckoutViewModel with the app's own collaborators, against the backend replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutViewModelTest {
    private val backend = Backend().apply {
        // An enabled, paired terminal lets card payment start.
        terminal = terminal.copy(isEnabled = true, linklyPaired = true)
        // With no printers, placed orders print nothing unless a test adds one.
        printers.clear()
    }
    private val cart = CartStore()
    /**
     * Assigned only inside the vm initializer, so vm must be touched before queue is read.
     */
    private lateinit var queue: PrintRetryQueue

    private val vm: CheckoutViewModel by lazy {
        val app = RuntimeEnvironment.getApplication()
        // backend.start() runs on the first access of vm, and the property is set before
        // provideApiService builds the service.
        System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:${backend.start()}/")
        val session = DeviceSession(NetworkModule.provideDeviceSessionPrefs(app))
        val api = NetworkModule.provideApiService(NetworkModule.provideAuthInterceptor(session))
        // The raw pair response is used here, not safeApiCallSimple.
        runBlocking { session.save(api.pair(PairRequest("123456")).data!!) }
        val prep = PrepDocketPreferences(app)
        val printer = EscPosPrinter(StoreInfoRepository(api, session), BluetoothPrinterTransport(app),
            UsbPrinterTransport(app), SunmiInternalPrinter(app, api), MenuIngredientsRepository(api), prep,
            EodPrintPreferences(app), api)
        queue = PrintRetryQueue(printer)
        // Handed out only once card payment is ready and settings have loaded, so tests start from
        // a settled model.
        CheckoutViewModel(api, cart, printer, queue, AutoPrintPreferences(app), prep).also { v ->
            until { v.cardPaymentReady && v.posSettings != null }
        }
    }

    @get:Rule val compose = createComposeRule()

    @After fun stop() = backend.stop()

    /** Runs the main looper (and its clock, for the card poll's delay) until [done] holds. */
    private fun until(done: () -> Boolean) {
        // A 15 s deadline; each pass advances the main looper's clock by 100 ms so delayed work
        // fires, and the short sleep lets IO threads progress.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * Two small Margherita at 1400 and a Cola at 400 come to 3200.
     */
    private fun fill(type: OrderType = OrderType.PICKUP) {
        cart.addItem(CartItem(productId = "p-marg", variantId = "v-marg-s", productName = "Margherita",
            variantName = "Small", unitBasePrice = 1400, quantity = 2))
        cart.addItem(CartItem(productId = "p-cola", variantId = "v-cola", productName = "Cola",
            variantName = "Can", unitBasePrice = 400))
        cart.orderType = type
        // Dine-in gets table "5", which the hold test reads back from the stored order.
        if (type == OrderType.DINE_IN) cart.tableNumber = "5"
    }

    /**
     * Waits for Success, checks the cart was emptied and returns the Backend's latest order.
     */
    private fun placed(): OrderDetail {
        until { vm.step is CheckoutStep.Success }
        assertTrue(cart.isEmpty)
        return backend.orders.last().d
    }

    private fun assertOrder(d: OrderDetail, total: Int, status: String, paymentStatus: String, method: String) {
        // Comparing lists shows all four fields at once when one differs.
        assertEquals(listOf(total, status, paymentStatus, method), listOf(d.total, d.status, d.paymentStatus, d.paymentMethod))
    }

    @Test
    fun cashAndHoldArePlacedAndKept() {
        fill()
        vm.goToCash()
        vm.placeCashOrder()
        assertOrder(placed(), 3200, "confirmed", "paid", "cash")
        vm.reset()
        fill(OrderType.DINE_IN)
        assertTrue(vm.canHold)
        vm.holdOrder()
        // A held order is confirmed but unpaid, with method card_on_delivery.
        assertOrder(placed(), 3200, "confirmed", "unpaid", "card_on_delivery")
        assertEquals("5", backend.orders.last().d.tableNumber)
    }

    @Test
    fun cardApprovedOnTheTerminalOrCancelledWithItsKey() {
        fill()
        vm.goToCard()
        // Waits until the terminal's display reads PRESENT CARD before cancelling.
        until { (vm.step as? CheckoutStep.AwaitingCard)?.displayLines?.firstOrNull() == "PRESENT CARD" }
        vm.cancelCardPayment()
        assertEquals(CheckoutStep.SelectMethod, vm.step)
        until { backend.terminalSessions.values.single().status == "cancelled" }
        // The order made for the card attempt is kept as unpaid, and the cart keeps its 3 items.
        assertOrder(backend.orders.last().d, 3200, "confirmed", "unpaid", "card_on_delivery")
        assertEquals(3, cart.itemCount)
        vm.goToCard()
        // The second attempt is approved, so the order completes as paid by card.
        assertOrder(placed(), 3200, "completed", "paid", "card")
    }

    @Test
    fun evenSplitIsPaidBillByBillInCash() {
        fill(OrderType.DINE_IN)
        vm.goToSplitCount()
        vm.changeSplitWays(9)
        // A request for 9 ways becomes 3 with this cart.
        assertEquals(3, vm.splitWays)
        vm.changeSplitWays(2)
        vm.confirmSplit()
        until { (vm.step as? CheckoutStep.SplitBills)?.bills?.size == 2 }
        // Confirming the split places the order and empties the cart.
        assertTrue(cart.isEmpty)
        repeat(2) { i ->
            val s = vm.step as CheckoutStep.SplitBills
            vm.openCashForBill(s.bills[i].id)
            vm.paySplitBillCash(s.bills[i].id)
            // Each bill is paid in cash in turn, waiting for its status to turn paid.
            until { (vm.step as CheckoutStep.SplitBills).bills[i].status == "paid" }
        }
        val bills = (vm.step as CheckoutStep.SplitBills).bills
        assertEquals(3200, bills.sumOf { it.total })
        // Once both bills are paid, the whole order is completed and paid in cash.
        assertOrder(backend.orders.last().d, 3200, "completed", "paid", "cash")
    }

    @Test
    fun compAndDiscountGoThroughAfterAManagerPin() {
        fun pin(digits: String) {
            // Waits for the PIN prompt before keying the digits one by one.
            until { vm.pinController.state is PinAuthState.Prompting }
            digits.forEach { vm.pinController.onDigit(it.toString()) }
        }
        fill()
        vm.placeCompOrder()
        pin("2222") // a cashier's PIN is refused; the prompt stays for another try
        // Waits for the refusal to show as an error on the prompt.
        until { (vm.pinController.state as? PinAuthState.Prompting)?.error != null }
        pin("1111")
        // A comp order totals 0 and is recorded as paid with method comp.
        assertOrder(placed(), 0, "confirmed", "paid", "comp")
        fill()
        // This discount also needs a manager PIN; 3200 − 10% (320) = 2880.
        cart.setDiscount("percent", 10, "regular")
        vm.placeCashOrder()
        pin("1111")
        assertOrder(placed(), 2880, "confirmed", "paid", "cash")
    }

    @Test
    fun receiptPrintsOnPlacingAndAFailedOneIsQueued() {
        val standIn = PrinterStandIn()
        // A Backend printer at the PrinterStandIn's port makes the placed order print there.
        backend.printers += PrinterDto(id = "prn-t", name = "Counter", ipAddress = "127.0.0.1", port = standIn.port)
        fill()
        vm.placeCashOrder()
        placed()
        until { standIn.jobs.isNotEmpty() }
        // With the listener closed, the next receipt fails and lands in the retry queue.
        standIn.close()
        vm.reset()
        fill()
        vm.placeCashOrder()
        placed()
        until { queue.pendingCount.value == 1 }
    }

    @Test
    fun sheetTakesACashSaleToItsOrderNumber() {
        fill()
        var closed = false
        // The sheet's hiltViewModel() calls find these two already in the owner's store.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        // The factory returns the lazily built vm for CheckoutViewModel and wraps the cart for
        // CartStoreHolder.
        val provider = ViewModelProvider(owner.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                (if (modelClass == CartStoreHolder::class.java) CartStoreHolder(cart) else vm) as T
        })
        provider[CheckoutViewModel::class.java]
        provider[CartStoreHolder::class.java]
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { CheckoutSheet { closed = true } }
        }
        // The 3200 total shows as 32.00.
        compose.onNodeWithText("32.00", substring = true).assertExists()
        compose.onNodeWithText("Cash").performClick()
        compose.onNodeWithText("Cash received").performClick()
        // Waits for the success screen to show order #1001, the number the Backend gives this
        // order.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Order #1001").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("New order").performClick()
        // New order closes the sheet through its callback.
        assertTrue(closed)
    }
}
