package `is`.spatula.pos.feature.settings

import `is`.spatula.pos.core.preferences.PrepDocketPreferences

/** Printer details a user submits to create (or edit) a printer. */
data class NewPrinterConfig(
    val name: String,
    val connectionType: String,
    val ipAddress: String?,
    val port: Int?,
    val paperWidth: Int,
    val prepMode: PrepDocketPreferences.Mode,
)
