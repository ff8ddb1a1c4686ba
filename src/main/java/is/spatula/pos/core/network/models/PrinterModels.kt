package `is`.spatula.pos.core.network.models

/** True when the printer's connection type is "sunmi_internal". */
fun PrinterDto.usesSunmi(): Boolean = connectionType == "sunmi_internal"
