package `is`.spatula.pos.core.printing

import `is`.spatula.pos.core.network.models.OrderDetail
import `is`.spatula.pos.core.network.models.PrinterDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Auto-retries print jobs that failed.
 *
 * Failed print jobs land here, then a background coroutine retries them
 * every [RETRY_INTERVAL_MS] up to [MAX_ATTEMPTS]. When a retry succeeds
 * or we give up, the entry is removed.
 *
 * Process lifetime: this is a singleton (@Singleton) and the retry loop
 * runs on its own SupervisorJob scope; if the app process dies, queued
 * jobs are lost. The queue is kept in memory only.
 */
@Singleton
class PrintRetryQueue @Inject constructor(
    private val printer: EscPosPrinter,
) {
    /**
     * Pending entry: who, what, how many retries so far. Mutable [attempts]
     * counter so we can keep the entry in the queue across loop iterations
     * without re-inserting.
     */
    private data class Entry(
        val printer: PrinterDto,
        val order: OrderDetail,
        var attempts: Int,
    )

    /**
     * SupervisorJob keeps the scope usable if a worker coroutine fails, so a later enqueue can
     * still launch a new worker.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    private val queue = mutableListOf<Entry>()
    private var worker: Job? = null

    private val _pendingCount = MutableStateFlow(0)
    /** How many jobs are currently waiting for retry. */
    val pendingCount: StateFlow<Int> = _pendingCount.asStateFlow()

    private val _events = MutableSharedFlow<RetryEvent>(extraBufferCapacity = 8)
    /** Stream of retry outcome events. */
    val events: SharedFlow<RetryEvent> = _events.asSharedFlow()

    sealed class RetryEvent {
        /** The job went through after this many additional attempts past the first failure. */
        data class Succeeded(val orderNumber: Int, val attempts: Int) : RetryEvent()

        /** All retries exhausted. */
        data class GaveUp(val orderNumber: Int) : RetryEvent()
    }

    /**
     * Queue a print failure for retry. Call this where
     * [EscPosPrinter.printReceipt] returned [Result.failure].
     */
    suspend fun enqueue(printer: PrinterDto, order: OrderDetail) {
        mutex.withLock {
            // Dedupe — same (printer, orderId) pair shouldn't be in the
            // queue twice.
            val existing = queue.indexOfFirst { it.printer.id == printer.id && it.order.id == order.id }
            if (existing >= 0) {
                // A repeat failure for an entry already queued restarts its retry budget instead
                // of adding a second entry, so the pending count stays the same.
                queue[existing].attempts = 0
            } else {
                queue.add(Entry(printer, order, attempts = 0))
                _pendingCount.value = queue.size
            }
            startWorkerIfIdle()
        }
    }

    /** Drop all queued retries for the given order. */
    suspend fun cancel(orderId: String) {
        mutex.withLock {
            val before = queue.size
            queue.removeAll { it.order.id == orderId }
            if (queue.size != before) {
                _pendingCount.value = queue.size
            }
        }
    }

    private fun startWorkerIfIdle() {
        // Called under the mutex, where the worker also clears itself once it finds the queue
        // empty, so a worker still running its loop is left to pick up the new entry on its next
        // pass and an idle one is replaced.
        if (worker?.isActive == true) return
        worker = scope.launch {
            // First sweep waits a full interval before retrying, so a
            // transient print failure has at least RETRY_INTERVAL_MS to
            // recover before we hit the printer again.
            delay(RETRY_INTERVAL_MS)
            while (true) {
                drainPass()
                // The worker exits once the queue is empty; the next enqueue launches a fresh one.
                val empty = mutex.withLock { queue.isEmpty().also { if (it) worker = null } }
                if (empty) break
                delay(RETRY_INTERVAL_MS)
            }
        }
    }

    private suspend fun drainPass() {
        // Snapshot the queue so we don't hold the mutex while doing IO.
        val snapshot = mutex.withLock { queue.toList() }
        // Entries enqueued after the snapshot wait for the next pass, one interval later.
        for (entry in snapshot) {
            val result = printer.printReceipt(entry.printer, entry.order)
            mutex.withLock {
                // Re-locate the entry — it may have been removed by cancel()
                // while we were printing.
                val current = queue.firstOrNull {
                    it.printer.id == entry.printer.id && it.order.id == entry.order.id
                }
                // The entry was cancelled during the print, so this result is dropped without an
                // event.
                if (current == null) return@withLock
                if (result.isSuccess) {
                    queue.remove(current)
                    _pendingCount.value = queue.size
                    // tryEmit never suspends while the lock is held; an event is lost if the
                    // 8-slot buffer is full.
                    _events.tryEmit(
                        RetryEvent.Succeeded(
                            orderNumber = current.order.orderNumber,
                            attempts = current.attempts + 1,
                        ),
                    )
                } else {
                    current.attempts += 1
                    // With MAX_ATTEMPTS = 3, an entry gives up after its third failed retry, about
                    // 90 s after it was queued.
                    if (current.attempts >= MAX_ATTEMPTS) {
                        queue.remove(current)
                        _pendingCount.value = queue.size
                        _events.tryEmit(RetryEvent.GaveUp(orderNumber = current.order.orderNumber))
                    }
                }
            }
        }
    }

    companion object {
        const val MAX_ATTEMPTS = 3
        private const val RETRY_INTERVAL_MS = 30_000L
    }
}
