package `is`.spatula.pos.feature.settings

/** Printer transport. */
enum class PrinterType { NETWORK, BLUETOOTH, USB, SUNMI, MANUAL }
