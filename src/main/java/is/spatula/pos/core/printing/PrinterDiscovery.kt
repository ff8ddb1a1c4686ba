/*
 * Finds printers to add, either over the network or over USB. The network scan reads the active
 * network's first IPv4 link address and derives a subnet of at most 256 addresses. It then opens a
 * short TCP connection to the printer port on every host in parallel and keeps those that answer.
 * The USB path lists attached devices with a printer-class interface, tagged with the usb: address
 * from UsbPrinterTransport and whether access is already granted. requestUsbPermission resolves
 * that same address back to a device and suspends until the system's permission broadcast arrives.
 */
package `is`.spatula.pos.core.printing

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** Finds printers to add: raw-TCP printers on the local subnet and attached USB printers. */
object PrinterDiscovery {
    data class NetworkPrinter(val ipAddress: String, val port: Int = EscPosPrinter.DEFAULT_PORT)

    /** [address] is the `usb:` address the USB transport prints to. */
    data class UsbPrinter(val address: String, val name: String, val hasPermission: Boolean)

    /**
     * Each probe waits at most this long for a connection, so a silent host costs one timeout.
     */
    private const val SCAN_TIMEOUT_MS = 300
    /**
     * The broadcast action is shared by the permission PendingIntent and the receiver that waits
     * for it.
     */
    private const val ACTION_USB_PERMISSION = "is.spatula.pos.USB_PERMISSION"

    /**
     * Probes port 9100 on every host of the active network's IPv4 subnet (at most its /24 around
     * this device's address), as the system's link properties report it.
     */
    suspend fun scanLocalNetwork(context: Context): List<NetworkPrinter> = withContext(Dispatchers.IO) {
        // Without a connectivity service or an IPv4 address on the active network the scan returns
        // an empty list.
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return@withContext emptyList()
        val link = cm.getLinkProperties(cm.activeNetwork)?.linkAddresses
            ?.firstOrNull { it.address is Inet4Address } ?: return@withContext emptyList()
        // Prefixes shorter than 24 are clamped to 24, so a /16 network is scanned only as the /24
        // around this device. A /28 keeps its own size, giving 14 hosts.
        val bits = link.prefixLength.coerceAtLeast(24)
        val mask = -1 shl (32 - bits)
        // The device's address masked to the prefix gives the network base. Host numbers are ORed
        // onto it.
        val base = ByteBuffer.wrap(link.address.address).int and mask
        coroutineScope {
            (1 until (1 shl (32 - bits)) - 1).map { host ->
                async {
                    val ip = InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(base or host).array())
                    runCatching {
                        // The socket is closed as soon as the connect succeeds. A refusal or
                        // timeout throws and becomes null through runCatching.
                        Socket().use { it.connect(InetSocketAddress(ip, EscPosPrinter.DEFAULT_PORT), SCAN_TIMEOUT_MS) }
                        NetworkPrinter(ip.hostAddress!!)
                    }.getOrNull()
                }
            }.awaitAll().filterNotNull()
        }
    }

    /** Attached USB devices with a printer-class interface. */
    fun listUsbPrinters(context: Context): List<UsbPrinter> {
        // The as? cast returns an empty list when the USB service is missing.
        val manager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return emptyList()
        // One printer-class interface is enough. The name falls back to deviceName when the device
        // reports no productName.
        return manager.deviceList.values.filter { d ->
            (0 until d.interfaceCount).any { d.getInterface(it).interfaceClass == UsbConstants.USB_CLASS_PRINTER }
        }.map { UsbPrinter(UsbPrinterTransport.usbAddressFor(it), it.productName ?: it.deviceName, manager.hasPermission(it)) }
    }

    /** Asks the user for access to the USB printer at [usbAddress]; true once it is granted. */
    suspend fun requestUsbPermission(context: Context, usbAddress: String): Boolean {
        val manager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return false
        val device = UsbPrinterTransport(context).resolveDevice(usbAddress) ?: return false
        // A device that already has access returns true without prompting. An address that no
        // longer resolves returns false.
        if (manager.hasPermission(device)) return true
        return suspendCancellableCoroutine { cont ->
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(c: Context, intent: Intent) {
                    // The receiver unregisters on its first broadcast, so it handles one answer
                    // per request.
                    context.unregisterReceiver(this)
                    // The isActive check stops a late broadcast from resuming a continuation that
                    // was already cancelled.
                    if (cont.isActive) cont.resume(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                }
            }
            ContextCompat.registerReceiver(context, receiver, IntentFilter(ACTION_USB_PERMISSION), ContextCompat.RECEIVER_NOT_EXPORTED)
            // Unregistering on cancellation is wrapped in runCatching because the receiver may
            // already have unregistered itself.
            cont.invokeOnCancellation { runCatching { context.unregisterReceiver(receiver) } }
            val intent = Intent(ACTION_USB_PERMISSION).setPackage(context.packageName)
            // FLAG_MUTABLE lets the system add EXTRA_PERMISSION_GRANTED to the intent. setPackage
            // keeps the broadcast inside this app, which suits the not-exported receiver.
            manager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE))
        }
    }
}
