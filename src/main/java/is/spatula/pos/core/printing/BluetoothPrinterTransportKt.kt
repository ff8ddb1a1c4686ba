@file:JvmName("BluetoothPrinterTransportKt")

package `is`.spatula.pos.core.printing

import `is`.spatula.pos.core.network.models.PrinterDto

/**
 * True when this printer is reachable over Bluetooth — it has a Bluetooth
 * MAC address instead of an IP, and isn't the built-in Sunmi printer.
 */
fun PrinterDto.usesBluetooth(): Boolean =
    connectionType != "sunmi_internal" && BluetoothPrinterTransport.isBluetoothMac(ipAddress)
