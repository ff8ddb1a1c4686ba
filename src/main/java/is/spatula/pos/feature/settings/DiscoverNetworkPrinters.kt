package `is`.spatula.pos.feature.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import `is`.spatula.pos.core.printing.PrinterDiscovery

/**
 * Scans the local network for printers and stores them in [networkResults].
 * [scanning] is set while the scan runs.
 */

internal suspend fun discoverNetworkPrinters(
    context: Context,
    scanning: MutableState<Boolean>,
    networkResults: MutableState<List<PrinterDiscovery.NetworkPrinter>>,
) {
    scanning.value = true
    // This replaces the whole list, dropping earlier results, and is set before scanning clears.
    networkResults.value = PrinterDiscovery.scanLocalNetwork(context)
    scanning.value = false
}
