/*
 * Supplies a JUnit rule that starts the backend on loopback, pairs a device session with it, and
 * builds one HeldApi and one EscPosPrinter. The rule hands both to the PrinterApp component and to
 * a view-model factory. Tests call show to compose a screen whose view model comes from the rule's
 * shared store, order and printer to set up data, and until to wait for results. Each of these
 * needs the rule's statement to have begun, because api and factory are lateinit. HeldApi lets a
 * test delay chosen replies to check that stale answers are dropped.
 */
package `is`.spatula.pos.feature.orders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import dagger.hilt.internal.GeneratedComponent
import `is`.spatula.pos.backend.Backend
import `is`.spatula.pos.backend.PrinterStandIn
import `is`.spatula.pos.core.di.PrinterEntryPoint
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.NetworkModule
import `is`.spatula.pos.core.network.models.ApiResponse
import `is`.spatula.pos.core.network.models.AuthorizeActionRequest
import `is`.spatula.pos.core.network.models.CreateOrderRequest
import `is`.spatula.pos.core.network.models.OrderItemRequest
import `is`.spatula.pos.core.network.models.PairRequest
import `is`.spatula.pos.core.network.models.UpdatePrinterRequest
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.preferences.EodPrintPreferences
import `is`.spatula.pos.core.preferences.PrepDocketPreferences
import `is`.spatula.pos.core.printing.BluetoothPrinterTransport
import `is`.spatula.pos.core.printing.EscPosPrinter
import `is`.spatula.pos.core.printing.MenuIngredientsRepository
import `is`.spatula.pos.core.printing.StoreInfoRepository
import `is`.spatula.pos.core.printing.SunmiInternalPrinter
import `is`.spatula.pos.core.printing.UsbPrinterTransport
import `is`.spatula.pos.feature.history.HistoryViewModel
import `is`.spatula.pos.feature.report.ReportViewModel
import `is`.spatula.pos.feature.settings.PrinterApp
import `is`.spatula.pos.feature.tables.TablesViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment

/**
 * The backend replacement on loopback and the app's pieces paired with it: the view models built from
 * the same ApiService, EscPosPrinter and DeviceSession the Hilt graph hands them, and reached by the
 * screens' hiltViewModel() through the view-model store. Tests run with `application = PrinterApp`.
 */
class PairedApp : TestRule {
    val compose = createComposeRule()
    val backend = Backend()
    /**
     * Assigned inside the rule's statement, so reading it before the test body runs throws.
     */
    lateinit var api: HeldApi
    /**
     * One store for the whole test: vm() and the composed screen both resolve view models through
     * it, so they share instances.
     */
    private val store = ViewModelStore()

    override fun apply(base: Statement, description: Description): Statement {
        // The compose rule's statement is wrapped, so the backend, session and factory are ready
        // before its setup and the test body run, and the backend is stopped after both.
        val inner = compose.apply(base, description)
        return object : Statement() {
            override fun evaluate() {
                // The backend's chosen port goes into pos.apiBaseUrl before the ApiService below
                // is built.
                System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:${backend.start()}/")
                try {
                    val app = RuntimeEnvironment.getApplication() as PrinterApp
                    val session = DeviceSession(NetworkModule.provideDeviceSessionPrefs(app))
                    api = HeldApi(NetworkModule.provideApiService(NetworkModule.provideAuthInterceptor(session)))
                    // Pairs with code 123456 and saves the returned pairing in the session whose
                    // auth interceptor the ApiService was built with.
                    runBlocking { session.save(api.pair(PairRequest("123456")).data!!) }
                    val eod = EodPrintPreferences(app)
                    val printer = EscPosPrinter(StoreInfoRepository(api, session), BluetoothPrinterTransport(app),
                        UsbPrinterTransport(app), SunmiInternalPrinter(app, api), MenuIngredientsRepository(api),
                        PrepDocketPreferences(app), eod, api)
                    // PrinterApp.generatedComponent returns this object, so code reaching
                    // PrinterEntryPoint through the application gets the same printer, api and eod
                    // preferences the view models use.
                    app.component = object : PrinterEntryPoint, GeneratedComponent {
                        override fun escPosPrinter() = printer
                        override fun apiService() = api
                        override fun eodPrintPreferences() = eod
                    }
                    // Each initializer is keyed by its view model's class, so the provider can
                    // create any of these four types on first request.
                    factory = viewModelFactory {
                        initializer { OrdersViewModel(api, printer) }
                        initializer { TablesViewModel(api) }
                        initializer { HistoryViewModel(api) }
                        initializer { ReportViewModel(api, printer, session) }
                    }
                    inner.evaluate()
                } finally {
                    // Runs whether setup or the test succeeds or fails, so the loopback server is
                    // shut down either way.
                    backend.stop()
                }
            }
        }
    }

    private lateinit var factory: ViewModelProvider.Factory

    inline fun <reified T : ViewModel> vm(): T = viewModel(T::class.java)

    /**
     * Returns the instance already in the store for this class, creating it through the factory
     * only the first time.
     */
    fun <T : ViewModel> viewModel(type: Class<T>): T = ViewModelProvider(store, factory)[type]

    /** Shows [screen] with its view model [T], which it finds in the store. */
    inline fun <reified T : ViewModel> show(noinline screen: @Composable () -> Unit): T = vm<T>().also { show(screen) }

    fun show(screen: @Composable () -> Unit) {
        // The owner exposes the shared store as LocalViewModelStoreOwner, so the screen's
        // view-model lookup finds the instance show<T> created beforehand instead of building
        // another.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = store }
        compose.setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides owner, content = screen) }
        compose.waitForIdle()
    }

    /** Waits for the app's backend calls: their results reach the main looper, which waitForIdle runs. */
    fun until(condition: () -> Boolean) {
        // Ten-second deadline; each round sleeps 5 ms so background replies can land, then idles
        // Compose so they are applied on the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(5)
            compose.waitForIdle()
        }
    }

    /** Places an order as the cashier would and returns its id. */
    fun order(payment: String, type: String, customer: String, vararg items: Pair<String, Int>, table: String? = null) =
        runBlocking {
            // Blocks the test thread until the backend answers; a reply without data fails here
            // through data!!.
            api.createOrder(CreateOrderRequest(type, payment,
                items.map { (variant, qty) -> OrderItemRequest("p-" + variant.split('-')[1], variant, qty) },
                customerName = customer, tableNumber = table)).data!!.orderId
        }

    /** The printer stand-in, with the store's default printer pointed at it. */
    fun printer() = PrinterStandIn().also {
        // Blocking on the update means the new port is saved before the caller triggers any print.
        runBlocking { api.updatePrinter("prn-1", UpdatePrinterRequest(port = it.port)) }
    }
}

/** The app's ApiService, with the replies for the order ids, dates and PINs in [held] kept back until [release]. */
class HeldApi(private val api: ApiService) : ApiService by api {
    /**
     * Keys are compared exactly with each call's order id, date string or PIN; every other call
     * passes straight through to the delegate.
     */
    val held = mutableSetOf<String>()
    /**
     * One gate per test: after release, every held reply and every later reply for a held key goes
     * through at once.
     */
    private val gate = CompletableDeferred<Unit>()

    fun release() = gate.complete(Unit)

    /**
     * The real call runs first, as the argument, so the backend has already acted; only delivery
     * of its reply to the caller waits for the gate.
     */
    private suspend fun <T> hold(key: String, reply: ApiResponse<T>) = reply.also { if (key in held) gate.await() }
    override suspend fun getOrderDetail(orderId: String) = hold(orderId, api.getOrderDetail(orderId))
    override suspend fun getEndOfDayReport(date: String) = hold(date, api.getEndOfDayReport(date))
    override suspend fun authorizeAction(request: AuthorizeActionRequest) = hold(request.pin, api.authorizeAction(request))
}
