/*
 * Drives EscPosPrinter, built from the collaborators the app injects, against a running Backend
 * and several printer ends: a PrinterStandIn TCP listener, a shadowed USB connection that records
 * bulk-OUT bytes, a Robolectric Bluetooth socket whose output is captured, and a SunmiStandIn
 * service. Each test pairs and places an order through ApiService, prints it, and decodes the
 * captured bytes as ISO-8859-1 to search for receipt text. Network and printing calls run on
 * Dispatchers.IO through io(), which keeps pumping the main looper meanwhile. lastReport() checks
 * the print outcome the Backend recorded for a printer.
 */
package `is`.spatula.pos.core.printing

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbManager
import android.os.Looper
import `is`.spatula.pos.backend.Backend
import `is`.spatula.pos.backend.PrinterStandIn
import `is`.spatula.pos.backend.SunmiStandIn
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.NetworkModule
import `is`.spatula.pos.core.network.models.CreateOrderRequest
import `is`.spatula.pos.core.network.models.OrderDetail
import `is`.spatula.pos.core.network.models.OrderItemRequest
import `is`.spatula.pos.core.network.models.PairRequest
import `is`.spatula.pos.core.network.models.PrinterDto
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.preferences.EodPrintPreferences
import `is`.spatula.pos.core.preferences.PrepDocketPreferences
import java.io.ByteArrayOutputStream
import java.io.PipedOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection

/** USB stand-in: the bulk-OUT bytes a printer would receive. */
@Implements(UsbDeviceConnection::class)
class RecordingUsbConnection : ShadowUsbDeviceConnection() {
    /**
     * Replaces UsbDeviceConnection.bulkTransfer under Robolectric: buffer from offset for length
     * bytes is appended to sent, and returning length tells the caller every byte went out.
     */
    @Implementation
    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
        sent.write(buffer, offset, length)
        return length
    }

    /**
     * One stream in the companion, shared by every shadow instance; nothing resets it, so bytes
     * from each USB print accumulate.
     */
    companion object { val sent = ByteArrayOutputStream() }
}

/** EscPosPrinter, wired as Hilt wires it, printing orders from the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [RecordingUsbConnection::class])
class EscPosPrinterTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val backend = Backend()
    private val session = DeviceSession(NetworkModule.provideDeviceSessionPrefs(app))
    /**
     * The Backend starts while the test instance is built, and its port goes into the system
     * property before provideApiService, so the service targets it.
     */
    private val api: ApiService = backend.start().let {
        System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:$it/")
        NetworkModule.provideApiService(NetworkModule.provideAuthInterceptor(session))
    }
    /**
     * The same api and session back the store info, Sunmi and menu ingredient lookups as well as
     * the printer itself.
     */
    private val printer = EscPosPrinter(StoreInfoRepository(api, session), BluetoothPrinterTransport(app),
        UsbPrinterTransport(app), SunmiInternalPrinter(app, api), MenuIngredientsRepository(api),
        PrepDocketPreferences(app), EodPrintPreferences(app), api)

    /**
     * Each test instance starts its own Backend, so it is stopped after every test.
     */
    @After fun stop() = backend.stop()

    /** Runs [block] off the main thread while the main looper delivers service connections. */
    private fun <T> io(block: suspend () -> T): T {
        // The block runs on an IO thread while this, the main thread, idles the main looper every
        // 5 ms; blocking here without idling would stall any work the printing code posts to the
        // main looper.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        // The job has completed by now, so await only returns its value or rethrows its failure.
        return runBlocking { job.await() }
    }

    /** Pairs, then places 2 large Margherita and a Cola (cash pickup, $42.00) and reads it back. */
    private fun placeOrder(): OrderDetail = io {
        // Pairing with "123456" and saving the result lets the order calls carry the device token.
        session.save(safeApiCallSimple { api.pair(PairRequest("123456")) }.data!!)
        val items = listOf(OrderItemRequest("p-marg", "v-marg-l", 2), OrderItemRequest("p-cola", "v-cola", 1))
        val placed = safeApiCallSimple { api.createOrder(CreateOrderRequest("pickup", "cash", items)) }.data!!
        safeApiCallSimple { api.getOrderDetail(placed.orderId) }.data!!
    }

    private fun lastReport(id: String) = io {
        // Polls up to 100 times, 20 ms apart (about 2 s), for the Backend's record of printer id
        // to hold a lastPrintSucceeded value; return@io hands it back from the io block, and null
        // means none appeared.
        repeat(100) { backend.printers.find { it.id == id }?.lastPrintSucceeded?.let { return@io it }; Thread.sleep(20) }
        null
    }

    @Test
    fun receiptPrepDocketsEndOfDayAndDrawerKickReachTheNetworkPrinter() = PrinterStandIn().use { stand ->
        val order = placeOrder()
        // A network printer at the PrinterStandIn's loopback port; the id ties the print report to
        // the Backend's printer "prn-1".
        val target = PrinterDto(id = "prn-1", ipAddress = "127.0.0.1", port = stand.port)
        assertTrue(io { printer.printReceipt(target, order) }.isSuccess)
        val receipt = stand.text()
        // Quantity and name sit side by side in the decoded text, hence "2Margherita"; $38.00 is 2
        // × $19.00, and adding the $4.00 Cola gives $42.00.
        for (line in listOf("Spatula Pizza Bar", "Order #${order.orderNumber}", "2Margherita (Large)", "\$38.00", "1Cola", "\$42.00", "PAID"))
            assertTrue(line, line in receipt)
        assertEquals(true, lastReport("prn-1"))

        assertTrue(io { printer.printPrepDockets(target, order) }.isSuccess)
        val dockets = stand.text()
        // Prep dockets must carry the "PREP  3/3" label and an ingredient, but no dollar sign
        // anywhere.
        assertTrue("PREP  3/3" in dockets && "Tomato" in dockets && "\$" !in dockets)

        // Today's date in Australia/Sydney names the day whose end-of-day report is fetched.
        val day = LocalDate.now(ZoneId.of("Australia/Sydney")).toString()
        val report = io { safeApiCallSimple { api.getEndOfDayReport(day) }.data!! }
        assertTrue(io { printer.printEodReport(target, report, "") }.isSuccess)
        val eod = stand.text()
        assertTrue("END OF DAY" in eod && "Spatula Pizza Bar" in eod && "\$42.00" in eod && "2Margherita" in eod)

        assertTrue(io { printer.kickDrawer(target) }.isSuccess)
        // The ESC/POS ESC p command: pulse on drawer connector m = 0, on for 0x19 × 2 ms = 50 ms
        // and off for 0xFA × 2 ms = 500 ms, arriving as its own job.
        assertArrayEquals(byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte()), stand.next())
        // Four jobs reached the listener (receipt, prep dockets, end-of-day, drawer kick), so all
        // the prep dockets arrive as one job.
        assertEquals(4, stand.jobs.size)
    }

    @Test
    fun stoppedPrinterGivesAFailureAndIsReported() {
        val order = placeOrder()
        // A free loopback port whose socket is closed again, so connecting is refused.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val result = io { printer.printReceipt(PrinterDto(id = "prn-1", ipAddress = "127.0.0.1", port = port), order) }
        // A refused connection must come back as a failed Result with a readable message rather
        // than as a thrown exception.
        assertTrue(result.isFailure && !result.exceptionOrNull()?.message.isNullOrBlank())
        // The failure is also reported, so the Backend's record for prn-1 ends as false.
        assertEquals(false, lastReport("prn-1"))
    }

    @Test
    fun sameReceiptReachesUsbBluetoothAndSunmi() {
        val order = placeOrder()
        fun receiptOk(text: String) = "2Margherita (Large)" in text && "\$42.00" in text

        // USB: a printer-class device with a bulk-OUT endpoint, attached and permitted.
        val iface = UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2).apply {
            setEndpoints(arrayOf(UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)))
        }
        val config = UsbConfiguration(1, "cfg", 0, 50).apply { setInterfaces(arrayOf(iface)) }
        // Vendor 1208 and product 514 become the address "usb:1208:514" that discovery returns and
        // the receipt is sent to.
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", 1208, 514, 0, 0, 0, "Epson", "TM-T20", "1.0",
            arrayOf(config), null, false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "" })
        // The true argument marks the device as already permitted in the shadow UsbManager, so the
        // permission request resolves true.
        shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        val usb = PrinterDiscovery.listUsbPrinters(app).single()
        assertEquals(PrinterDiscovery.UsbPrinter("usb:1208:514", "TM-T20", true), usb)
        assertTrue(io { PrinterDiscovery.requestUsbPermission(app, usb.address) })
        assertTrue(io { printer.printReceipt(PrinterDto(ipAddress = usb.address), order) }.isSuccess)
        // ISO-8859-1 maps each byte to one char, so ESC/POS control bytes cannot break the text
        // search.
        assertTrue(receiptOk(RecordingUsbConnection.sent.toString(Charsets.ISO_8859_1)))

        // Bluetooth: the adapter on, connect permission granted, the RFCOMM socket's output kept.
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val bt = ByteArrayOutputStream()
        val socket = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01").createRfcommSocketToServiceRecord(UUID.randomUUID())
        // The shadow socket's output is swapped for a stream that copies each write into bt; flush
        // does nothing.
        shadowOf(socket).setOutputStream(object : PipedOutputStream() {
            override fun write(b: ByteArray, off: Int, len: Int) = bt.write(b, off, len)
            override fun flush() {}
        })
        // Given a Bluetooth address instead of a host, the receipt goes out over the RFCOMM socket
        // and lands in bt.
        assertTrue(io { printer.printReceipt(PrinterDto(ipAddress = "aa:bb:cc:dd:ee:01"), order) }.isSuccess)
        assertTrue(receiptOk(bt.toString(Charsets.ISO_8859_1)))

        // Sunmi: the service package present and its stand-in bound for the Sunmi intent.
        val sunmi = SunmiStandIn().apply { install(app) }
        // connectionType "sunmi_internal" with no address sends the receipt to the bound Sunmi
        // service, whose received bytes collect in sent.
        assertTrue(io { printer.printReceipt(PrinterDto(connectionType = "sunmi_internal"), order) }.isSuccess)
        assertTrue(receiptOk(sunmi.sent.toString(Charsets.ISO_8859_1)))
    }
}
