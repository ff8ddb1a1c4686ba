package `is`.spatula.pos.core.printing

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import `is`.spatula.pos.core.network.models.PrinterDto
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Sends raw ESC/POS bytes to a Bluetooth Classic serial printer over SPP
 * (RFCOMM). Only outbound connections are made; print jobs are serialized
 * through a mutex.
 */
@Singleton
class BluetoothPrinterTransport @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // Standard Serial Port Profile UUID.
    private val SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    private val mutex = Mutex()

    /**
     * Open an RFCOMM connection to [macAddress], write [bytes], flush, close.
     * Any failure (permission, Bluetooth off, invalid address, connect error,
     * broken pipe) is logged and returned as a failed [Result].
     */
    @SuppressLint("MissingPermission")
    suspend fun printRaw(macAddress: String, bytes: ByteArray): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Held across connect, write and the drain pause, so only one printer connection is
            // open at a time and later jobs wait their turn.
            mutex.withLock {
                runCatching { sendOverRfcomm(macAddress, bytes) }
                    .onFailure { e ->
                        Log.w(TAG, "BT print to $macAddress failed: ${e.message}")
                    }
            }
        }

    @SuppressLint("MissingPermission")
    private fun sendOverRfcomm(macAddress: String, bytes: ByteArray) {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            ?: throw IOException("Bluetooth not supported on this device")
        val adapter: BluetoothAdapter = manager.adapter
            ?: throw IOException("Bluetooth not available")
        if (!adapter.isEnabled) throw IOException("Bluetooth is turned off")
        // The runtime BLUETOOTH_CONNECT permission exists only from API 31, so older releases skip
        // this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED
        ) {
            throw IOException("Missing Bluetooth permission")
        }

        val device = try {
            // Padded or lowercase input such as " aa:bb:cc:dd:ee:ff " is normalised, since
            // getRemoteDevice rejects anything but uppercase colon-separated hex.
            adapter.getRemoteDevice(macAddress.trim().uppercase())
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid Bluetooth address: $macAddress")
        }
        // Stop any running discovery before connecting.
        try {
            adapter.cancelDiscovery()
        } catch (e: SecurityException) {
            // Non-fatal.
        }

        val socket = connect(device)
        try {
            val out = socket.outputStream
            // Write in chunks with a short pause between them.
            var offset = 0
            while (offset < bytes.size) {
                // 600 bytes go out as 256, 256 and 88, with 20 ms pauses between them but none
                // after the last. Empty input skips the loop but still connects and waits the
                // drain delay.
                val len = minOf(CHUNK_SIZE, bytes.size - offset)
                out.write(bytes, offset, len)
                out.flush()
                offset += len
                if (offset < bytes.size) Thread.sleep(CHUNK_DELAY_MS)
            }
            // Give the printer time to drain its buffer before the socket closes.
            Thread.sleep(DRAIN_DELAY_MS)
        } finally {
            // A close failure is dropped so it never replaces a write error or turns a finished
            // print into a failure.
            try { socket.close() } catch (e: IOException) { /* ignored */ }
        }
    }

    @SuppressLint("MissingPermission")
    private fun connect(device: BluetoothDevice): BluetoothSocket {
        // Try the standard SPP UUID first.
        return try {
            device.createRfcommSocketToServiceRecord(SPP_UUID).connectOrClose()
        } catch (e: Exception) {
            Log.d(TAG, "SPP connect failed (${e.message}); trying reflection fallback")
            try {
                // Fallback: hidden createRfcommSocket(channel 1) via reflection.
                val m = device.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                (m.invoke(device, 1) as BluetoothSocket).connectOrClose()
            } catch (e2: Exception) {
                // Only the fallback's error is reported; the SPP error is logged at debug level
                // above.
                throw IOException("Could not open Bluetooth connection: ${e2.message}", e2)
            }
        }
    }

    /** Connects, closing the socket when the connect fails so a failed attempt leaves none open. */
    private fun BluetoothSocket.connectOrClose(): BluetoothSocket = apply {
        try {
            connect()
        } catch (e: Exception) {
            try { close() } catch (closeError: IOException) { /* ignored */ }
            throw e
        }
    }

    companion object {
        private const val TAG = "BtPrinterTransport"
        private const val CHUNK_SIZE = 256
        private const val CHUNK_DELAY_MS = 20L
        private const val DRAIN_DELAY_MS = 400L

        /**
         * Exactly six colon-separated hex pairs; dash-separated forms do not match.
         */
        private val MAC_REGEX = Regex("^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$")

        /** True when [address] is a Bluetooth MAC rather than an IP or hostname. */
        fun isBluetoothMac(address: String): Boolean =
            MAC_REGEX.matches(address.trim())
    }
}

/**
 * True when this printer is reachable over Bluetooth — it has a Bluetooth
 * MAC address instead of an IP, and isn't the built-in Sunmi printer.
 */
fun PrinterDto.usesBluetooth(): Boolean =
    connectionType != "sunmi_internal" && BluetoothPrinterTransport.isBluetoothMac(ipAddress)
