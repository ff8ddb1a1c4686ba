package `is`.spatula.pos.core.printing

import android.util.Log
import `is`.spatula.pos.core.locale.StoreLocale
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.EndOfDayReport
import `is`.spatula.pos.core.network.models.OrderDetail
import `is`.spatula.pos.core.network.models.PrinterDto
import `is`.spatula.pos.core.network.models.PrinterReportRequest
import `is`.spatula.pos.core.network.models.usesSunmi
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.preferences.EodPrintPreferences
import `is`.spatula.pos.core.preferences.PrepDocketPreferences
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ESC/POS print client. Builds receipt, prep-docket, end-of-day and
 * test payloads and sends them over USB, Bluetooth or TCP, or to the
 * Sunmi internal printer.
 *
 * Routing: sunmi_internal → [SunmiInternalPrinter], else → [sendToPrinter].
 */
@Singleton
class EscPosPrinter @Inject constructor(
    private val storeInfo: StoreInfoRepository,
    private val bluetoothPrinter: BluetoothPrinterTransport,
    private val usbPrinter: UsbPrinterTransport,
    private val sunmiInternalPrinter: SunmiInternalPrinter,
    private val menuIngredientsRepository: MenuIngredientsRepository,
    /** Used to resolve the per-printer "hide sizes" setting for
     *  prep-docket prints. */
    private val prepDocketPrefs: PrepDocketPreferences,
    /** End-of-day receipt options. Read on each EOD print so a change
     *  applies to the next print. */
    private val eodPrintPrefs: EodPrintPreferences,
    /** Used by [reportPrintAttempt] to report per-print outcomes. */
    private val api: ApiService,
) {
    /** Fire-and-forget scope for the connectivity report. The caller
     *  already has the Result and we don't want a slow / failed report
     *  call to block the actual print path. SupervisorJob so one failed
     *  report doesn't cancel sibling reports. */
    private val reportScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO,
    )

    /** Open a socket to the printer, write the bytes, close. Errors are
     *  reported via Result so callers can surface them without try/catch
     *  boilerplate. */
    private suspend fun printRaw(ipAddress: String, port: Int, bytes: ByteArray): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Any connect, resolve or write error becomes a failed Result. The use block closes
            // the socket on both success and failure.
            runCatching {
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(ipAddress, port), CONNECT_TIMEOUT_MS)
                    val out = socket.getOutputStream()
                    out.write(bytes)
                    // Flushed before use closes the socket so buffered bytes are sent.
                    out.flush()
                }
            }.onFailure { e ->
                Log.w(TAG, "TCP print to $ipAddress:$port failed: ${e.message}")
            }
        }

    /**
     * Single dispatch for every PrinterDto-aware send path:
     *
     * - USB printers → [usbPrinter]
     * - Bluetooth printers → [bluetoothPrinter]
     * - everything else → TCP via [printRaw]; `ipAddress` carries host.
     */
    private suspend fun sendToPrinter(printer: PrinterDto, bytes: ByteArray): Result<Unit> {
        // For USB and Bluetooth printers the ipAddress field holds the USB address or MAC and the
        // port is ignored. USB is checked before Bluetooth.
        if (printer.usesUsb()) return usbPrinter.printRaw(printer.ipAddress, bytes)
        if (printer.usesBluetooth()) return bluetoothPrinter.printRaw(printer.ipAddress, bytes)
        return printRaw(printer.ipAddress, printer.port, bytes)
    }

    /** Lower-level raw dispatch that accepts a target address directly
     *  (USB address, BT MAC, or TCP host — separate port) for printers
     *  that are not on the printers list.
     *
     *  - USB address → USB transport
     *  - BT MAC → Bluetooth transport (no port needed)
     *  - everything else → TCP transport with [port]
     */
    private suspend fun sendRaw(address: String, port: Int, bytes: ByteArray): Result<Unit> {
        // The transport is chosen from the address format alone. The USB form is tested first,
        // then a Bluetooth MAC, and anything else is treated as a TCP host.
        if (UsbPrinterTransport.isUsbAddress(address)) {
            return usbPrinter.printRaw(address, bytes)
        }
        if (BluetoothPrinterTransport.isBluetoothMac(address)) {
            return bluetoothPrinter.printRaw(address, bytes)
        }
        return printRaw(address, port, bytes)
    }

    /**
     * Print [order] as a charge receipt to [printer].
     *
     * Builds the receipt bytes using the store's locale, then routes to
     * either Sunmi AIDL (via [SunmiInternalPrinter.printBytes]) or
     * [sendToPrinter]. The receipt is printed [PrinterDto.printCopies]
     * times (at least once).
     */
    suspend fun printReceipt(printer: PrinterDto, order: OrderDetail): Result<Unit> {
        val info = storeInfo.getStoreInfo()
        val locale = StoreLocale.fromApi(info.locale, info.timezone, info.currency)
        val strings = ReceiptStrings.forLocale(locale.locale)
        // A printCopies of zero or less still prints once.
        val copies = printer.printCopies.coerceAtLeast(1)

        if (printer.usesSunmi()) {
            val bytes = ReceiptBuilder.buildReceipt(order, info.name, printer.paperWidth, locale, strings, sunmiMode = true)
            // On the Sunmi path the copy count is passed to printBytes instead of repeating bytes,
            // and no connectivity report is sent.
            return sunmiInternalPrinter.printBytes(printer, bytes, copies = copies)
        }

        val single = ReceiptBuilder.buildReceipt(order, info.name, printer.paperWidth, locale, strings)
        // Copies are joined into one payload so they go over a single connection. For example, 3
        // copies of a 1,200-byte receipt become one 3,600-byte send.
        val bytes = if (copies == 1) single else buildRepeated(single, copies)
        val result = sendToPrinter(printer, bytes)
        // Printing connectivity monitoring: report the outcome so the
        // backend knows whether we're reaching each printer.
        // Fire-and-forget — a failed report must not surface as a print
        // failure to the operator.
        reportPrintAttempt(printer.id, result.isSuccess, result.exceptionOrNull()?.message)
        return result
    }

    /**
     * Build prep dockets for [order] and dispatch to [printer].
     * Returns Result.success without printing if the builder produces
     * no bytes.
     *
     * Ingredients are taken from [MenuIngredientsRepository] so the
     * kitchen sees per-line modifications. Whether sizes are hidden is
     * a per-printer setting from [PrepDocketPreferences].
     */
    suspend fun printPrepDockets(printer: PrinterDto, order: OrderDetail): Result<Unit> {
        val info = storeInfo.getStoreInfo()
        val locale = StoreLocale.fromApi(info.locale, info.timezone, info.currency)
        val strings = ReceiptStrings.forLocale(locale.locale)
        // Fetched before the Sunmi fork so both paths build from the same ingredient map.
        val ingredientsByProductName = menuIngredientsRepository.ingredientsByProductName()
        val hideSizes = prepDocketPrefs.hideSizesFor(printer.id)

        if (printer.usesSunmi()) {
            val bytes = ReceiptBuilder.buildPrepDockets(
                order = order,
                paperWidthMm = printer.paperWidth,
                storeLocale = locale,
                strings = strings,
                sunmiMode = true,
                ingredientsByName = ingredientsByProductName,
                storeName = info.name,
                hideSizes = hideSizes,
            )
            // An empty docket returns success without contacting the printer or sending a report.
            if (bytes.isEmpty()) return Result.success(Unit)
            // Prep dockets always print once here, whatever printCopies says.
            return sunmiInternalPrinter.printBytes(printer, bytes)
        }

        val single = ReceiptBuilder.buildPrepDockets(
            order = order,
            paperWidthMm = printer.paperWidth,
            storeLocale = locale,
            strings = strings,
            ingredientsByName = ingredientsByProductName,
            storeName = info.name,
            hideSizes = hideSizes,
        )
        // Empty output skips both the send and the connectivity report.
        if (single.isEmpty()) return Result.success(Unit)
        val result = sendToPrinter(printer, single)
        reportPrintAttempt(printer.id, result.isSuccess, result.exceptionOrNull()?.message)
        return result
    }

    /**
     * Print the end-of-day closing report to [printer]. Falls back to
     * the store's name when [storeName] is blank. Goes through the same
     * Sunmi-vs-transport fork as the receipt path.
     */
    suspend fun printEodReport(
        printer: PrinterDto,
        report: EndOfDayReport,
        storeName: String,
    ): Result<Unit> {
        val info = storeInfo.getStoreInfo()
        val locale = StoreLocale.fromApi(info.locale, info.timezone, info.currency)
        val strings = ReceiptStrings.forLocale(locale.locale)
        // Read on each call, so a changed setting applies to the next EOD print.
        val eodConfig = eodPrintPrefs.current()
        // A whitespace-only storeName also falls back to the store's name.
        val effectiveName = storeName.ifBlank { info.name }

        if (printer.usesSunmi()) {
            val bytes = ReceiptBuilder.buildEodReceipt(report, effectiveName, printer.paperWidth, locale, strings, sunmiMode = true, config = eodConfig)
            return sunmiInternalPrinter.printBytes(printer, bytes)
        }

        val bytes = ReceiptBuilder.buildEodReceipt(report, effectiveName, printer.paperWidth, locale, strings, config = eodConfig)
        val result = sendToPrinter(printer, bytes)
        reportPrintAttempt(printer.id, result.isSuccess, result.exceptionOrNull()?.message)
        return result
    }

    /** Send a generated "TEST PRINT" payload to [printer]. */
    suspend fun printTest(printer: PrinterDto): Result<Unit> {
        // The Sunmi test returns before store info is loaded, so the store lookup is skipped.
        if (printer.usesSunmi()) return sunmiInternalPrinter.printTest(printer)
        val info = storeInfo.getStoreInfo()
        val locale = StoreLocale.fromApi(info.locale, info.timezone, info.currency)
        val strings = ReceiptStrings.forLocale(locale.locale)
        val bytes = ReceiptBuilder.buildTestReceipt(printer.paperWidth, locale, strings)
        val result = sendToPrinter(printer, bytes)
        reportPrintAttempt(printer.id, result.isSuccess, result.exceptionOrNull()?.message)
        return result
    }

    /** Send a generated test payload to a target address that is NOT
     *  yet on the printers list. */
    suspend fun printTestRaw(address: String, port: Int, paperWidthMm: Int): Result<Unit> {
        // No printer id exists for this target, so no connectivity report is made.
        val locale = storeInfo.getStoreLocale()
        val strings = ReceiptStrings.forLocale(locale.locale)
        val bytes = ReceiptBuilder.buildTestReceipt(paperWidthMm, locale, strings)
        return sendRaw(address, port, bytes)
    }

    /** Send a short identification payload (address and port) to a
     *  target address; paper width defaults to 80 mm. */
    suspend fun quickIdentifyPrint(
        address: String,
        port: Int,
        paperWidthMm: Int = 80,
    ): Result<Unit> {
        val locale = storeInfo.getStoreLocale()
        val strings = ReceiptStrings.forLocale(locale.locale)
        val bytes = ReceiptBuilder.buildQuickTestReceipt(address, port, paperWidthMm, locale, strings)
        return sendRaw(address, port, bytes)
    }

    /** Test print on the Sunmi internal printer. */
    suspend fun printSunmiTest(): Result<Unit> =
        sunmiInternalPrinter.printTest(
            PrinterDto(connectionType = "sunmi_internal"),
        )

    /**
     * Kick the cash drawer wired to [printer] by sending the ESC/POS
     * pulse `ESC p 0 25 250`. Wrapped in `Result` so callers can branch
     * on success without a try/catch.
     *
     * Sunmi-internal printers are not supported; returns
     * `failure(UnsupportedOperationException)` so the caller can log + skip.
     */
    suspend fun kickDrawer(printer: PrinterDto): Result<Unit> {
        if (printer.usesSunmi()) {
            // Fails before any bytes are built or sent.
            return Result.failure(UnsupportedOperationException("Drawer-kick isn't wired for the Sunmi internal printer yet — see kickDrawer doc"))
        }
        // ESC p m t1 t2 drives drawer pin m with an on-pulse of t1 × 2 ms and an off-time of t2 ×
        // 2 ms, so 25 and 250 give 50 ms on and 500 ms off. 250 is above Kotlin's signed Byte
        // range (max 127), so it needs the explicit toByte().
        val pulse = byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte()) // ESC p 0 25 250
        // Drawer kicks are not reported as print attempts.
        return sendToPrinter(printer, pulse)
    }

    // ─── helpers ────────────────────────────────────────────────────────

    private fun buildRepeated(single: ByteArray, copies: Int): ByteArray {
        // The initial capacity equals the final size, so the buffer never grows.
        val out = ByteArrayOutputStream(single.size * copies)
        repeat(copies) { out.write(single) }
        return out.toByteArray()
    }

    /**
     * Fire-and-forget report of a print outcome so the backend's
     * connectivity snapshot reflects what THIS device last tried.
     * Best-effort — the caller already has the Result and the
     * user-visible print outcome should not depend on whether the
     * report itself lands. Error messages are cut to 500 characters.
     *
     * Skipped when printerId is blank.
     */
    private fun reportPrintAttempt(printerId: String, succeeded: Boolean, error: String?) {
        // A blank id has no printer to attach the report to.
        if (printerId.isBlank()) return
        // This is launched on reportScope, not the caller's scope, so the caller returning or
        // being cancelled does not cancel the report.
        reportScope.launch {
            // Catching here keeps a failed report from escaping the launched coroutine, which
            // would otherwise reach the uncaught-exception handler.
            runCatching {
                safeApiCallSimple {
                    api.reportPrintAttempt(
                        printerId,
                        PrinterReportRequest(
                            succeeded = succeeded,
                            error = error?.take(500),
                        ),
                    )
                }
            }.onFailure { e ->
                Log.d(TAG, "Print-attempt report failed for $printerId: ${e.message}")
            }
        }
    }

    companion object {
        private const val TAG = "EscPosPrinter"
        /**
         * 9100 is the conventional raw TCP printing port.
         */
        const val DEFAULT_PORT = 9100
        /**
         * This bounds only the connect step, not the write.
         */
        private const val CONNECT_TIMEOUT_MS = 5_000
    }
}
