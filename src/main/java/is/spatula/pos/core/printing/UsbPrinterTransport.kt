package `is`.spatula.pos.core.printing

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import `is`.spatula.pos.core.network.models.PrinterDto
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Talks to USB-attached ESC/POS thermal printers using the Android
 * `UsbManager` API.
 *
 * Addressing: a USB printer is identified by a deterministic string of
 * the form `usb:<vendorId>:<productId>[:<serialNumber>]`. The string is
 * stored verbatim in the printer's `ipAddress`. Serial number is
 * optional — without it we fall back to the first matching VID:PID.
 *
 * The `usb:` prefix lets callers tell USB rows apart from network rows.
 */
@Singleton
class UsbPrinterTransport @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val mutex = Mutex()

    /**
     * This is looked up on every access and may be null on devices without USB host support.
     */
    private val usbManager: UsbManager?
        get() = context.getSystemService(Context.USB_SERVICE) as? UsbManager

    /**
     * Find a USB peripheral matching [usbAddress]. Returns null when no
     * connected device matches.
     */
    fun resolveDevice(usbAddress: String): UsbDevice? {
        val (vendorId, productId, serial) = parseAddress(usbAddress) ?: return null
        val manager = usbManager ?: return null
        val candidates = manager.deviceList?.values?.filter {
            it.vendorId == vendorId && it.productId == productId
        } ?: return null
        if (candidates.isEmpty()) return null
        // When a serial is specified, prefer the exact match. Reading the
        // serial may throw; such devices count as not matching.
        if (serial != null) {
            candidates.firstOrNull { dev ->
                runCatching { dev.serialNumber }.getOrNull() == serial
            }?.let { return it }
        }
        // With a serial that matches no device, this still returns the first device with the same
        // VID:PID.
        return candidates.first()
    }

    /** @param usbAddress See class doc on the `usb:` prefix. */
    fun hasPermission(usbAddress: String): Boolean {
        val device = resolveDevice(usbAddress) ?: return false
        return usbManager?.hasPermission(device) == true
    }

    /** Send raw ESC/POS bytes to the printer. */
    suspend fun printRaw(usbAddress: String, bytes: ByteArray): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Only one print runs at a time, so two jobs never claim the interface or interleave
            // their chunks.
            mutex.withLock {
                runCatching {
                    sendOverUsb(usbAddress, bytes)
                }.onFailure { Log.w(TAG, "USB print to $usbAddress failed: ${it.message}") }
            }
        }

    private fun sendOverUsb(usbAddress: String, bytes: ByteArray) {
        val manager = usbManager ?: throw IOException("USB not supported on this device")
        val device = resolveDevice(usbAddress)
            ?: throw IOException("USB printer not connected ($usbAddress)")

        if (!manager.hasPermission(device)) {
            throw IOException("USB permission not granted — re-add the printer or reconnect it")
        }

        val iface =
            findBulkOut(device) ?: throw IOException("No bulk-OUT endpoint found on USB printer")
        val connection = manager.openDevice(device)
            ?: throw IOException("Could not open USB device")
        try {
            // The force flag detaches any kernel driver bound to the interface.
            if (!connection.claimInterface(iface.first, true)) {
                throw IOException("Could not claim USB printer interface")
            }

            var offset = 0
            while (offset < bytes.size) {
                // For 10000 bytes this sends 4096, 4096, then 1808. With an empty array the loop
                // never runs, but the interface is still claimed and released.
                val chunkLen = minOf(CHUNK_SIZE, bytes.size - offset)
                val written = connection.bulkTransfer(
                    iface.second,
                    bytes,
                    offset,
                    chunkLen,
                    TRANSFER_TIMEOUT_MS,
                )
                if (written < 0) {
                    throw IOException("USB bulkTransfer failed at offset $offset (returned $written)")
                }
                // bulkTransfer may write fewer bytes than requested, so the offset advances by the
                // count actually written rather than by chunkLen.
                offset += written
            }
        } finally {
            // A failing release is ignored so close() still runs.
            try {
                connection.releaseInterface(iface.first)
            } catch (_: Exception) {}
            connection.close()
        }
    }

    private fun findBulkOut(device: UsbDevice): Pair<UsbInterface, UsbEndpoint>? {
        // Prefer interface class 7 (Printer); fall back to any interface
        // with a bulk-OUT endpoint.
        for (preferPrinterClass in listOf(true, false)) {
            for (i in 0 until device.interfaceCount) {
                val iface = device.getInterface(i)
                if (preferPrinterClass && iface.interfaceClass != UsbConstants.USB_CLASS_PRINTER) {
                    continue
                }
                for (j in 0 until iface.endpointCount) {
                    val ep = iface.getEndpoint(j)
                    if (ep.type == UsbConstants.USB_ENDPOINT_XFER_BULK &&
                        ep.direction == UsbConstants.USB_DIR_OUT
                    ) {
                        return iface to ep
                    }
                }
            }
        }
        return null
    }

    /** Format: `usb:VID:PID[:SERIAL]`. Returns null on malformed input. */
    private fun parseAddress(usbAddress: String): Triple<Int, Int, String?>? {
        if (!isUsbAddress(usbAddress)) return null
        // The prefix match ignores case, so "USB:" has the same length and is stripped the same
        // way.
        val body = usbAddress.trim().substring(PREFIX.length)
        val parts = body.split(":")
        if (parts.size < 2) return null
        // IDs are decimal, matching usbAddressFor, for example "usb:1208:514". Segments after the
        // third are ignored.
        val vendor = parts[0].toIntOrNull() ?: return null
        val product = parts[1].toIntOrNull() ?: return null
        // A blank serial counts as absent, matching usbAddressFor, which omits it.
        val serial = parts.getOrNull(2)?.takeIf { it.isNotBlank() }
        return Triple(vendor, product, serial)
    }

    companion object {
        const val PREFIX = "usb:"
        private const val TAG = "UsbPrinterTransport"
        private const val CHUNK_SIZE = 4096
        private const val TRANSFER_TIMEOUT_MS = 5_000

        fun isUsbAddress(address: String): Boolean =
            address.trim().startsWith(PREFIX, ignoreCase = true)

        fun usbAddressFor(device: UsbDevice): String {
            // Reading the serial may throw. The address then falls back to VID:PID only.
            val serial = try {
                device.serialNumber
            } catch (_: Exception) {
                null
            }
            val base = "$PREFIX${device.vendorId}:${device.productId}"
            return if (serial.isNullOrBlank()) base else "$base:$serial"
        }
    }
}

/**
 * Whether this [PrinterDto] should go through the USB transport.
 */
fun PrinterDto.usesUsb(): Boolean =
    connectionType != "sunmi_internal" && UsbPrinterTransport.isUsbAddress(ipAddress)
