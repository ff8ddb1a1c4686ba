/*
 * Tests the Settings tabs' view models and top-level actions directly, with no screen composed,
 * against the backend on loopback. Each test instance starts the backend, builds an ApiService and
 * an EscPosPrinter, publishes them through PrinterApp's component, then pairs and signs in before
 * the test runs. Replies come back on background threads and some work is posted to the main
 * looper, so tests drive the looper with until and run suspend calls through io, which keeps the
 * looper turning until they finish. Printer output is checked byte by byte through PrinterStandIn,
 * whose jobs the tests read back.
 */
package `is`.spatula.pos.feature.settings

import android.app.Application
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import `is`.spatula.pos.backend.Backend
import `is`.spatula.pos.backend.PrinterStandIn
import `is`.spatula.pos.core.di.PrinterEntryPoint
import `is`.spatula.pos.core.network.NetworkModule
import `is`.spatula.pos.core.network.models.Category
import `is`.spatula.pos.core.network.models.PairRequest
import `is`.spatula.pos.core.network.models.PrinterDto
import `is`.spatula.pos.core.network.models.TerminalSettings
import `is`.spatula.pos.core.network.models.VerifyPinRequest
import `is`.spatula.pos.core.network.models.isCardPaymentReady
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.pin.PinAuthState
import `is`.spatula.pos.core.preferences.AutoPrintPreferences
import `is`.spatula.pos.core.preferences.EodPrintPreferences
import `is`.spatula.pos.core.preferences.PrepDocketPreferences
import `is`.spatula.pos.core.printing.BluetoothPrinterTransport
import `is`.spatula.pos.core.printing.EscPosPrinter
import `is`.spatula.pos.core.printing.MenuIngredientsRepository
import `is`.spatula.pos.core.printing.PrinterDiscovery
import `is`.spatula.pos.core.printing.StoreInfoRepository
import `is`.spatula.pos.core.printing.SunmiInternalPrinter
import `is`.spatula.pos.core.printing.UsbPrinterTransport
import `is`.spatula.pos.feature.cashier.MenuViewModel
import `is`.spatula.pos.ui.components.DragReorderState
import java.net.InetAddress
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Reaches the printer through [PrinterEntryPoint] as the Hilt application does. */
class PrinterApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Each test sets this before anything asks for it; generatedComponent throws while it is still
     * null.
     */
    var component: Any? = null
    override fun generatedComponent(): Any = component!!
}

/** The Settings tabs' view models and pieces, as SettingsScreen joins them, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PrinterApp::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication() as PrinterApp
    private val backend = Backend()
    private val session = DeviceSession(NetworkModule.provideDeviceSessionPrefs(app))
    /**
     * The backend is started and its port written to pos.apiBaseUrl inside this initializer, so
     * the property is set before provideApiService builds the client.
     */
    private val api = backend.start().let {
        System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:$it/")
        NetworkModule.provideApiService(NetworkModule.provideAuthInterceptor(session))
    }
    private val printer = EscPosPrinter(StoreInfoRepository(api, session), BluetoothPrinterTransport(app),
        UsbPrinterTransport(app), SunmiInternalPrinter(app, api), MenuIngredientsRepository(api),
        PrepDocketPreferences(app), EodPrintPreferences(app), api)

    init {
        // Installed before pairing, so anything resolving PrinterEntryPoint from the application
        // gets this printer and api; eodPrintPreferences builds a new instance on each call.
        app.component = object : PrinterEntryPoint, GeneratedComponent {
            override fun escPosPrinter() = printer
            override fun apiService() = api
            override fun eodPrintPreferences() = EodPrintPreferences(app)
        }
        // Paired, and Carl the cashier signed in.
        io { session.save(safeApiCallSimple { api.pair(PairRequest("123456")) }.data!!); api.verifyPin(VerifyPinRequest("2222")) }
    }

    @After fun stop() = backend.stop()

    /** Runs [block] off the main thread while the main looper runs. */
    private fun <T> io(block: suspend CoroutineScope.() -> T): T {
        // The block runs on Dispatchers.IO while the test thread keeps turning the main looper, so
        // work posted back to the main thread still runs; simply blocking here would leave it
        // queued.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        until { job.isCompleted }
        // The job has already completed, so await returns at once with its result or rethrows the
        // block's exception.
        return runBlocking { job.await() }
    }

    /** Lets the main looper (and its clock) run until [done]. */
    private fun until(done: () -> Boolean) {
        // At most 1000 rounds, each advancing the looper's clock by 10 ms and sleeping 5 ms of
        // real time, which is about 10 s of looper time before the test fails.
        repeat(1000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        fail("timed out")
    }

    @Test
    fun noSaleOpensTheDrawerAfterAManagerPinAndUnpairTakesOnlyAManagersPin() = PrinterStandIn().use { stand ->
        backend.printers[0] = backend.printers[0].copy(port = stand.port)
        val noSale = NoSaleViewModel(api, printer)
        noSale.fireNoSale()
        until { noSale.pinController.state is PinAuthState.Prompting }
        "1111".forEach { noSale.pinController.onDigit("$it") }
        until { noSale.result != NoSaleResult.Idle && noSale.result != NoSaleResult.Opening }
        assertEquals(NoSaleResult.Opened, noSale.result)
        // Compared in full, so any extra or missing byte in the job fails the test.
        assertArrayEquals(byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte()), stand.next())

        val unpair = UnpairViewModel(api)
        var unpaired = false
        "2222".forEach { unpair.onDigit("$it") { unpaired = true } }
        until { unpair.uiState.error != null }
        assertEquals("Only a manager or owner can unpair this device", unpair.uiState.error)
        "1111".forEach { unpair.onDigit("$it") { unpaired = true } }
        until { unpaired }
    }

    @Test
    fun clockInThenOutShowsInTheStaffList() {
        val shift = ShiftViewModel(api)
        until { !shift.uiState.loading }
        // The action is built around the view model and invoked; the first call clocks in and the
        // second clocks out.
        ShiftToggleAction(shift)()
        until { shift.uiState.clockedIn }
        assertEquals(listOf("Carl Cashier"), shift.uiState.currentShifts.map { it.staffName })
        // The signed-in staff member's id from the shift must also appear in the staff list
        // fetched through io.
        assertTrue(io { fetchStaff(api) }.data!!.any { it.id == shift.uiState.currentShifts[0].staffId })
        ShiftToggleAction(shift)()
        // Waiting for toggling to clear as well means the clock-out has finished, not just
        // started.
        until { !shift.uiState.clockedIn && !shift.uiState.toggling }
        assertEquals(emptyList<Any>(), shift.uiState.currentShifts)
    }

    @Test
    fun aNewCategoryOrderPersists() {
        // The lunch menu applies on weekday lunchtimes; the test orders the all-day menu's categories.
        val menu = MenuViewModel(api)
        until { !menu.uiState.isLoading }
        menu.selectMenu("menu-main")
        val before = menu.uiState.categories
        val drag = DragReorderState(before, Category::id)
        // Moving the first category down swaps it with the second: [a, b, c, ...] becomes [b, a,
        // c, ...].
        CategoryReorderMoveDownAction(drag, before[0], menu::reorderCategories)()
        val expected = listOf(before[1], before[0]) + before.drop(2)
        // Checked at once, so the reorder updates the view model's categories before the backend
        // has answered.
        assertEquals(expected, menu.uiState.categories)
        // The moved category's sortOrder in the backend becomes 1, its new second place, once the
        // save lands.
        until { backend.categories.first { it.id == before[0].id }.sortOrder == 1 }
        // A new view model loads from the backend, so matching ids show the order was stored, not
        // just held in memory.
        val fresh = MenuViewModel(api)
        until { !fresh.uiState.isLoading }
        fresh.selectMenu("menu-main")
        assertEquals(expected.map { it.id }, fresh.uiState.categories.map { it.id })
    }

    @Test
    fun giftCardIssuedHasItsBalanceRedeemLowersItAndAVoidedCardNoLongerRedeems() {
        val vm = GiftCardViewModel(api)
        vm.updateIssueAmount("25")
        vm.updateIssueRecipientName("Sam Sample")
        vm.updateIssueRecipientEmail("sam@example.com")
        vm.issueGiftCard()
        until { vm.issueResult != null }
        val pin = vm.issueResult!!.pin
        vm.updateBalancePin(pin)
        vm.checkBalance()
        until { vm.balanceResult != null }
        // The amount is typed in whole units and read back in hundredths, so 25 becomes 2500.
        assertEquals(2500, vm.balanceResult!!.balance)

        fun redeem(amount: String) {
            // The reset comes first because the wait below ends as soon as either a result or an
            // error is set, so a value left from the last attempt would end it early.
            RedeemTabResetAction(vm)()
            vm.updateRedeemPin(pin)
            vm.updateRedeemAmount(amount)
            vm.redeem()
            until { vm.redeemResult != null || vm.redeemError != null }
        }
        redeem("10")
        assertEquals(1500, vm.redeemResult!!.balanceAfter)
        redeem("20")
        // 2500 minus 1000 leaves 1500, so a redemption of 20 is refused and the message names the
        // 15.00 left.
        assertEquals("Only A$15.00 left on this card", vm.redeemError)

        vm.updateVoidQuery("Sam Sample")
        until { vm.voidResults.isNotEmpty() }
        // The search by recipient name must find exactly one card, which is selected and then
        // voided.
        VoidTabSelectCardAction(vm.voidResults.single(), vm)()
        VoidTabConfirmAction(vm)()
        until { vm.justVoidedId != null }
        assertEquals("voided", vm.voidResults.single().status)
        redeem("1")
        assertEquals("This gift card is voided", vm.redeemError)
    }

    @Test
    fun networkPrintersAddedByScanAndByAddressPrintTheirTestPageAndAreListed() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setLinkProperties(cm.activeNetwork, LinkProperties().apply { addLinkAddress(LinkAddress("127.0.0.1/24")) })
        val host = "127.0.0.${(2..254).random()}"
        val vm = PrintersViewModel(api, printer, AutoPrintPreferences(app), PrepDocketPreferences(app))
        until { !vm.loading }
        PrinterStandIn(InetAddress.getByName(host), EscPosPrinter.DEFAULT_PORT).use { scanned ->
            PrinterStandIn().use { manual ->
                val found = mutableStateOf(emptyList<PrinterDiscovery.NetworkPrinter>())
                // Discovery runs through io and fills found, in which the stand at host must be
                // the single match.
                io { discoverNetworkPrinters(app, mutableStateOf(false), found) }
                // The second target is never scanned: it is entered by address, as loopback plus
                // the manual stand's own port.
                val targets = listOf(found.value.single { it.ipAddress == host } to scanned, PrinterDiscovery.NetworkPrinter("127.0.0.1", manual.port) to manual)
                targets.forEachIndexed { i, (target, stand) ->
                    val result = mutableStateOf<Boolean?>(null)
                    io { runPrinterTest(app, false, target.ipAddress, target.port, mutableStateOf(false), result, mutableStateOf(80)) }
                    assertEquals(true, result.value)
                    until { stand.jobs.any { it.isNotEmpty() } } // the scan's own probe is an empty job
                    vm.addPrinter(NewPrinterConfig("P$i", "network", target.ipAddress, target.port, 80, PrepDocketPreferences.Mode.PREP_ONLY))
                    // The list starts with the one existing printer, so it holds 2 after P0 and 3
                    // after P1.
                    until { vm.printers.size == 2 + i }
                }
            }
        }
        val listed = PrintersViewModel(api, printer, AutoPrintPreferences(app), PrepDocketPreferences(app))
        until { !listed.loading }
        assertEquals(listOf("Counter", "P0", "P1"), listed.printers.map { it.name })
        // A new PrepDocketPreferences still reads PREP_ONLY for P1's id, so the mode given when
        // adding it outlives the view model.
        assertEquals(PrepDocketPreferences.Mode.PREP_ONLY, PrepDocketPreferences(app).modeFor(listed.printers[2].id))
    }

    @Test
    fun printerDefaultAndPrepModePersistTestPrintsAndDeleteRemoves() = PrinterStandIn().use { stand ->
        backend.printers += PrinterDto(id = "prn-2", name = "Kitchen", ipAddress = "127.0.0.1", port = stand.port)
        val vm = PrintersViewModel(api, printer, AutoPrintPreferences(app), PrepDocketPreferences(app))
        until { !vm.loading }
        val kitchen = vm.printers.single { it.id == "prn-2" }
        vm.testPrinter(kitchen)
        until { vm.testResults["prn-2"] != null }
        assertEquals(true, vm.testResults["prn-2"])
        assertTrue(stand.next().isNotEmpty())

        vm.setDefault("prn-2")
        vm.setPrepMode("prn-2", PrepDocketPreferences.Mode.BOTH)
        vm.prepDocketPrefs.setHideSizes("prn-2", true)
        until { vm.printers.single { it.id == "prn-2" }.isDefault }
        vm.deletePrinter("prn-1")
        until { vm.printers.size == 1 }
        val fresh = PrintersViewModel(api, printer, AutoPrintPreferences(app), PrepDocketPreferences(app))
        until { !fresh.loading }
        // A fresh view model confirms the default, the deletion, the prep mode and the hide-sizes
        // setting were all kept, not just held in memory.
        assertEquals(listOf("prn-2" to true), fresh.printers.map { it.id to it.isDefault })
        assertEquals(PrepDocketPreferences.Mode.BOTH, fresh.prepDocketPrefs.modeFor("prn-2"))
        assertTrue(fresh.prepDocketPrefs.hideSizesFor("prn-2"))
    }

    @Test
    fun terminalPairsTestsItsConnectionAndUnpairsWithAManagerPin() {
        val loading = mutableStateOf(true)
        val settings = mutableStateOf<TerminalSettings?>(null)
        val wizardOpen = mutableStateOf(true)
        val error = mutableStateOf<String?>(null)
        val testResult = mutableStateOf<String?>(null)
        // The actions take their state as mutable holders that the test reads after each call.
        // Passing this, the async's own scope, means work they launch must finish before io
        // returns.
        io { pairTerminalAction(mutableStateOf(false), error, api, NewLinklyPairing("linkly", "secret", "12345678"), wizardOpen, this, loading, settings) }
        until { settings.value?.linklyPaired == true }
        assertTrue(!wizardOpen.value && settings.value!!.isCardPaymentReady())

        io { testTerminalAction(mutableStateOf(false), testResult, api) }
        // The message is also the assertion text, so a failure shows what the terminal test
        // reported.
        assertTrue(testResult.value!!, testResult.value!!.startsWith("Connected"))

        val pinOpen = mutableStateOf(true)
        io { unpairAndRefresh(api, "2222", this, loading, settings, mutableStateOf(false), error, pinOpen) }
        // 2222 is refused with this message; 1111 then unpairs, and the PIN dialog is closed.
        assertEquals("Only a manager or owner can do this", error.value)
        io { unpairAndRefresh(api, "1111", this, loading, settings, mutableStateOf(false), error, pinOpen) }
        until { settings.value?.linklyPaired == false }
        assertTrue(!pinOpen.value)
    }
}
