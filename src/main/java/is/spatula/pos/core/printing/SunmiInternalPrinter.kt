package `is`.spatula.pos.core.printing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.PrinterDto
import `is`.spatula.pos.core.network.models.PrinterReportRequest
import `is`.spatula.pos.core.network.safeApiCallSimple
import java.time.LocalTime
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import woyou.aidlservice.jiuiv5.ICallback
import woyou.aidlservice.jiuiv5.IWoyouService

/**
 * Drives an IWoyouService AIDL binding to the Sunmi service package.
 *
 * Lifecycle:
 *   - Lazy bind on the first print call; kept alive for the process lifetime.
 *   - On bind success, completes the pending Deferred so subsequent calls fan out
 *     against an already-bound service.
 *   - On bind failure / timeout, throws so callers can surface a clean error.
 */
@Singleton
class SunmiInternalPrinter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
) {

    // Scope for background telemetry posts — survives any one print call so
    // we don't have to await the network round-trip on the print path.
    private val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun reportAttempt(printerId: String, succeeded: Boolean, error: String?) {
        reportScope.launch {
            // Telemetry failures are swallowed, and SupervisorJob keeps one failed post from
            // cancelling the others.
            runCatching {
                safeApiCallSimple {
                    api.reportPrintAttempt(
                        printerId,
                        PrinterReportRequest(succeeded, error?.take(500)),
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "SunmiInternalPrinter"

        /** Sunmi's printer-service package + action. */
        private const val SUNMI_PACKAGE = "woyou.aidlservice.jiuiv5"
        private const val SUNMI_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService"

        /** Bind / op timeouts — print path is best-effort and shouldn't block forever. */
        private const val BIND_TIMEOUT_MS = 5_000L
        private const val OP_TIMEOUT_MS = 10_000L
    }

    private var service: IWoyouService? = null
    private var pendingBind: CompletableDeferred<IWoyouService>? = null
    private val bindMutex = Mutex()

    suspend fun printBytes(printer: PrinterDto, payload: ByteArray, copies: Int = 1): Result<Unit> {
        if (!SunmiDeviceDetector.isSunmiPrinterAvailable(context)) {
            reportAttempt(printer.id, false, "Not running on a Sunmi device — sunmi_internal printers can only print here")
            return Result.failure(IllegalStateException("Not running on a Sunmi device — sunmi_internal printers can only print here"))
        }
        // An empty payload succeeds without binding and without sending telemetry.
        if (payload.isEmpty()) return Result.success(Unit)

        return runCatching {
            val svc = ensureBound()
                ?: error("Could not bind Sunmi printer service within ${BIND_TIMEOUT_MS}ms")
            // Zero or negative copies still print once, and each copy waits for the previous
            // copy's result, so copies never overlap in the queue.
            repeat(copies.coerceAtLeast(1)) {
                awaitOp("sendRAWData(${payload.size}B, copy ${it + 1}/$copies)") { cb ->
                    svc.sendRAWData(payload, cb)
                }
            }
        }.onSuccess {
            reportAttempt(printer.id, true, null)
        }.onFailure { t ->
            Log.w(TAG, "Sunmi print failed", t)
            reportAttempt(printer.id, false, t.message ?: t::class.simpleName ?: "unknown")
        }
    }

    /**
     * Test prints are never sent through reportAttempt.
     */
    suspend fun printTest(printer: PrinterDto): Result<Unit> {
        if (!SunmiDeviceDetector.isSunmiPrinterAvailable(context)) {
            return Result.failure(IllegalStateException("Not running on a Sunmi device"))
        }

        return runCatching {
            val svc = ensureBound()
                ?: return Result.failure(IllegalStateException("Could not bind Sunmi service"))

            // Sync sanity check first (no callback dispatch) — surfaces binder
            // health before touching the callback queue path.
            val serial = runCatching { svc.printerSerialNo }
                .getOrElse { throw RuntimeException("Sync probe getPrinterSerialNo() failed: ${it.message ?: it::class.simpleName}", it) }
            // Model and state are optional: a failed probe prints "" and -1, while a serial
            // failure above aborts the test.
            val model = runCatching { svc.printerModal }.getOrNull() ?: ""
            val state = runCatching { svc.updatePrinterState() }.getOrNull() ?: -1
            Log.d(TAG, "Sunmi sync probe ok — serial=$serial model=$model state=$state")

            // Drive the queue with real callback awaits. Each print op
            // waits for Sunmi's onRunResult before moving to the next.
            awaitOp("setAlignment(center)")  { cb -> svc.setAlignment(1, cb) }
            awaitOp("printText(header)")     { cb -> svc.printText("PRINTER TEST\n\n", cb) }
            awaitOp("setAlignment(left)")    { cb -> svc.setAlignment(0, cb) }
            awaitOp("printText(model)")      { cb -> svc.printText("Model:  $model\n", cb) }
            awaitOp("printText(serial)")     { cb -> svc.printText("Serial: $serial\n", cb) }
            awaitOp("printText(state)")      { cb -> svc.printText("State:  $state\n", cb) }
            // Seconds and nanos are zeroed, so the line reads like "14:05".
            awaitOp("printText(time)")       { cb ->
                svc.printText("Time:   ${LocalTime.now().withSecond(0).withNano(0)}\n", cb)
            }
            awaitOp("lineWrap(3)")           { cb -> svc.lineWrap(3, cb) }
        }.onFailure { t ->
            Log.w(TAG, "Sunmi test print failed", t)
        }
    }

    private suspend fun ensureBound(): IWoyouService? {
        // The lock is held across the bind wait, so callers queue here rather than binding twice;
        // each one gets its own BIND_TIMEOUT_MS.
        bindMutex.withLock {
            // Fast path: once connected, no bind work or waiting happens.
            service?.let { return it }

            // Reuse an in-flight bind, so concurrent callers share one bindService request until
            // it connects or is refused. A timed-out wait leaves pendingBind set, so the next call
            // waits on that same bind again.
            val pending = pendingBind ?: CompletableDeferred<IWoyouService>().also { d ->
                pendingBind = d
                // Try the action + package shape first.
                val withBoth = Intent(SUNMI_ACTION).setPackage(SUNMI_PACKAGE)
                val okA = runCatching {
                    context.bindService(withBoth, serviceConnection, Context.BIND_AUTO_CREATE)
                }.getOrElse { t ->
                    Log.w(TAG, "bindService(action+package) threw", t); false
                }
                Log.d(TAG, "bindService(action+package) → $okA")

                // The bare-action intent is only tried after the action+package shape returned
                // false or threw.
                if (!okA) {
                    // Fallback: just the action.
                    val withAction = Intent(SUNMI_ACTION)
                    val okB = runCatching {
                        context.bindService(withAction, serviceConnection, Context.BIND_AUTO_CREATE)
                    }.getOrElse { t ->
                        Log.w(TAG, "bindService(bare action) threw", t); false
                    }
                    Log.d(TAG, "bindService(bare action) → $okB")
                    if (!okB) {
                        d.completeExceptionally(
                            IllegalStateException(
                                "bindService refused both intent shapes — Sunmi printer " +
                                    "driver may be missing or hidden by package visibility",
                            ),
                        )
                        // Clear it so the next call retries both intent shapes; this caller still
                        // gets the exception from the await below.
                        pendingBind = null
                    }
                }
            }
            // await() never yields null, so a null here only means the timeout elapsed.
            return withTimeoutOrNull(BIND_TIMEOUT_MS) { pending.await() }
                ?: error("Sunmi service didn't connect within ${BIND_TIMEOUT_MS}ms — driver may be installed but not running")
        }
    }

    /**
     * Fire a single Sunmi op + await its ICallback. Fails loudly on either
     * callback's failure path so we get Sunmi's actual error code instead
     * of a silent queue stall.
     */
    private suspend fun awaitOp(label: String, invoke: (cb: ICallback) -> Unit) {
        val deferred = CompletableDeferred<Boolean>()
        val cb = object : ICallback.Stub() {
            // Only the first result counts: once the deferred is completed by either callback,
            // later completions are ignored.
            override fun onRunResult(isSuccess: Boolean) { deferred.complete(isSuccess) }
            override fun onPrintResult(code: Int, msg: String?) { /* noop */ }
            override fun onReturnString(result: String?) { /* noop */ }
            override fun onRaiseException(code: Int, msg: String?) {
                deferred.completeExceptionally(RuntimeException("Sunmi op '$label' raised code=$code msg=${msg ?: ""}"))
            }
        }
        // Synchronous binder call — any exception here fails immediately
        // with the real `message` so we know the actual cause.
        try {
            invoke(cb)
        } catch (t: Throwable) {
            // Keep the original as the cause so the binder's own exception stays in the log.
            throw RuntimeException("Sunmi op '$label' threw during dispatch: ${t.message ?: t::class.simpleName}", t)
        }
        // deferred.await() never yields null, so a null here only means OP_TIMEOUT_MS elapsed.
        val ok = withTimeoutOrNull(OP_TIMEOUT_MS) { deferred.await() }
            ?: throw RuntimeException("Sunmi op '$label' timed out after ${OP_TIMEOUT_MS}ms")
        if (!ok) throw RuntimeException("Sunmi op '$label' returned isSuccess=false")
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            val svc = IWoyouService.Stub.asInterface(binder)
            // Set service before completing the waiter, so calls that arrive after this take the
            // fast path in ensureBound.
            service = svc
            pendingBind?.complete(svc)
            pendingBind = null
            Log.d(TAG, "Sunmi printer service connected")
        }
        override fun onServiceDisconnected(name: ComponentName) {
            // With service null, the next ensureBound() starts a fresh bind instead of using the
            // dead binder.
            service = null
            Log.d(TAG, "Sunmi printer service disconnected")
            // pendingBind is left alone; the next ensureBound() re-binds.
        }
    }
}
