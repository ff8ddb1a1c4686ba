package `is`.spatula.pos.core.printing

import `is`.spatula.pos.core.network.models.PrinterDto

/**
 * Whether this [PrinterDto] should go through the USB transport.
 */
fun PrinterDto.usesUsb(): Boolean =
    connectionType != "sunmi_internal" && UsbPrinterTransport.isUsbAddress(ipAddress)
