package `is`.spatula.pos.feature.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import `is`.spatula.pos.core.printing.PrinterDiscovery

/** Requests Android USB permission for a detected USB printer and refreshes the list. */

internal suspend fun requestUsbAccess(
    context: Context,
    printer: PrinterDiscovery.UsbPrinter,
    statusMsg: MutableState<String?>,
    usbResults: MutableState<List<PrinterDiscovery.UsbPrinter>>,
) {
    val granted = PrinterDiscovery.requestUsbPermission(context, printer.address)
    // A grant sets null, which clears any earlier denial message.
    statusMsg.value = if (granted) null else "Permission denied"
    // The list refreshes whether or not permission was granted.
    refreshUsb(context, usbResults)
}
