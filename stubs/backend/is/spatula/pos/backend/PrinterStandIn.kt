/*
 * Stands in for a network receipt printer: a raw-TCP (port 9100 style) listener on loopback that
 * keeps the bytes of each job, one job a connection.
 */
package `is`.spatula.pos.backend

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** `main(arrayOf("9100"))` listens on 127.0.0.1:9100 and prints each job's size and text. */
fun main(args: Array<String>) {
    val printer = PrinterStandIn(port = args.firstOrNull()?.toInt() ?: 9100) { job ->
        println("job ${job.size} bytes:\n" + job.map { if (it in 0x20..0x7E || it == 0x0A.toByte()) it.toInt().toChar() else '.' }.joinToString(""))
    }
    println("Printer stand-in on 127.0.0.1:${printer.port}")
    Thread.currentThread().join()
}

class PrinterStandIn(
    host: InetAddress = InetAddress.getLoopbackAddress(),
    port: Int = 0,
    private val onJob: (ByteArray) -> Unit = {},
) : AutoCloseable {
    private val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(host, port)) }
    val port: Int get() = server.localPort
    val jobs = CopyOnWriteArrayList<ByteArray>()

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { socket.use { val job = it.getInputStream().readBytes(); jobs += job; onJob(job) } }
            }
        }
    }

    private var read = 0

    /** The bytes of the next job not read yet, waiting up to 5 s for it to arrive. */
    fun next(): ByteArray {
        val end = System.currentTimeMillis() + 5_000
        while (jobs.size <= read && System.currentTimeMillis() < end) Thread.sleep(10)
        return jobs[read++]
    }

    /** The text of the next job, its ESC/POS commands left in. */
    fun text() = String(next(), Charsets.ISO_8859_1)

    override fun close() = server.close()
}
