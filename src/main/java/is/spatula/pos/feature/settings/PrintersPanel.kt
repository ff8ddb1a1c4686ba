package `is`.spatula.pos.feature.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.R
import `is`.spatula.pos.core.di.escPosPrinter
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.PrinterDto
import `is`.spatula.pos.core.network.models.TerminalSettings
import `is`.spatula.pos.core.network.models.isCardPaymentReady
import `is`.spatula.pos.core.network.models.usesSunmi
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.preferences.PrepDocketPreferences
import `is`.spatula.pos.core.printing.EscPosPrinter
import `is`.spatula.pos.core.printing.PrinterDiscovery
import `is`.spatula.pos.core.printing.SunmiDeviceDetector
import `is`.spatula.pos.core.util.formatOrderTimestamp
import `is`.spatula.pos.ui.components.PhIcon
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton
import `is`.spatula.pos.ui.components.PosTextButton
import `is`.spatula.pos.ui.components.SpatulaTextField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val PREP_MODE_LABELS = mapOf(
    PrepDocketPreferences.Mode.OFF to "Off",
    PrepDocketPreferences.Mode.PREP_ONLY to "Prep only",
    PrepDocketPreferences.Mode.BOTH to "Prep + receipt",
)

/** Lists the attached USB printers into [usbResults]. */
internal fun refreshUsb(context: Context, usbResults: MutableState<List<PrinterDiscovery.UsbPrinter>>) {
    usbResults.value = PrinterDiscovery.listUsbPrinters(context)
}

@Composable
private fun PrepModeChips(mode: PrepDocketPreferences.Mode, onMode: (PrepDocketPreferences.Mode) -> Unit) {
    PREP_MODE_LABELS.forEach { (m, label) -> FilterChip(selected = mode == m, onClick = { onMode(m) }, label = { Text(label) }) }
}

/** The saved printers with their status and options, the auto-print switch and the add-printer wizard. */
@Composable
internal fun PrintersPanel() {
    val vm: PrintersViewModel = hiltViewModel()
    val modes by vm.prepDocketPrefs.modes.collectAsState()
    val hideSizes by vm.prepDocketPrefs.hideSizes.collectAsState()
    var adding by remember { mutableStateOf(false) }
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SettingsCard {
            SettingsText("Auto-print receipts", "Print the receipt as soon as an order is placed")
            Switch(checked = vm.autoPrintPrefs.autoPrintReceipt, onCheckedChange = vm::setAutoPrint)
        }
        vm.error?.let { ErrorText(it) }
        if (vm.loading && vm.printers.isEmpty()) CircularProgressIndicator()
        vm.printers.forEach { p -> PrinterCard(vm, p, modes[p.id] ?: PrepDocketPreferences.Mode.OFF, p.id in hideSizes) }
        PosButton(onClick = { adding = true }, enabled = !vm.saving) { Text("Add printer") }
    }
    if (adding) AddPrinterWizard(onDismiss = { adding = false }) { vm.addPrinter(it); adding = false }
}

@Composable
private fun PrinterCard(vm: PrintersViewModel, p: PrinterDto, mode: PrepDocketPreferences.Mode, hideSizes: Boolean) {
    val status = p.lastPrintAttemptAt?.let { at ->
        (if (p.lastPrintSucceeded == true) "Last print OK" else "Last print failed${p.lastPrintError?.let { ": $it" } ?: ""}") +
            " · " + formatOrderTimestamp(at)
    } ?: "Not printed yet"
    val address = if (p.usesSunmi()) "Built-in printer" else if (p.connectionType == "network") "${p.ipAddress}:${p.port}" else p.ipAddress
    Surface(shape = MaterialTheme.shapes.large, color = MaterialTheme.colorScheme.surfaceContainerLow, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                SettingsText(p.name + if (p.isDefault) " · Default" else "", "$address · ${p.paperWidth} mm · $status", p.lastPrintSucceeded == false)
                vm.testResults[p.id]?.let { ok ->
                    Text(
                        if (ok) "Test OK" else "Test failed",
                        style = MaterialTheme.typography.labelLarge,
                        color = if (ok) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                    )
                }
                PosOutlinedButton(onClick = { vm.testPrinter(p) }) { with(PrinterTestContent(vm.testingId == p.id)) { invoke() } }
                if (!p.isDefault) PosOutlinedButton(onClick = { vm.setDefault(p.id) }) { Text("Make default") }
                IconButton(onClick = { vm.deletePrinter(p.id) }) { PhIcon(resId = R.drawable.ic_ph_trash, contentDescription = "Delete ${p.name}") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Prep dockets", style = MaterialTheme.typography.bodyMedium)
                PrepModeChips(mode) { vm.setPrepMode(p.id, it) }
                Spacer(Modifier.weight(1f))
                Text("Hide sizes", style = MaterialTheme.typography.bodyMedium)
                Switch(checked = hideSizes, onCheckedChange = { vm.prepDocketPrefs.setHideSizes(p.id, it) })
            }
        }
    }
}

/** Add a printer: type, then discover or type its address, then name, paper and prep mode, a test page and save. */
@Composable
private fun AddPrinterWizard(onDismiss: () -> Unit, onSave: (NewPrinterConfig) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var step by remember { mutableStateOf(WizardStep.TYPE) }
    var type by remember { mutableStateOf(PrinterType.NETWORK) }
    var address by remember { mutableStateOf("") }
    var port by remember { mutableStateOf(EscPosPrinter.DEFAULT_PORT.toString()) }
    var name by remember { mutableStateOf("") }
    var prepMode by remember { mutableStateOf(PrepDocketPreferences.Mode.OFF) }
    val paperWidth = remember { mutableStateOf(80) }
    val scanning = remember { mutableStateOf(false) }
    val networkResults = remember { mutableStateOf(emptyList<PrinterDiscovery.NetworkPrinter>()) }
    val usbResults = remember { mutableStateOf(emptyList<PrinterDiscovery.UsbPrinter>()) }
    val statusMsg = remember { mutableStateOf<String?>(null) }
    val testing = remember { mutableStateOf(false) }
    val testResult = remember { mutableStateOf<Boolean?>(null) }
    // Whether the identification slip reached each found printer, by address.
    val identified = remember { mutableStateMapOf<String, Boolean>() }
    val hasSunmi = remember { SunmiDeviceDetector.isSunmiPrinterAvailable(context) }
    val configure = { a: String, p: Int?, label: String ->
        address = a; port = p?.toString() ?: ""; name = label; testResult.value = null; step = WizardStep.CONFIGURE
    }
    fun choose(t: PrinterType) {
        type = t
        when (t) {
            PrinterType.NETWORK -> { step = WizardStep.DISCOVER; scope.launch { discoverNetworkPrinters(context, scanning, networkResults) } }
            PrinterType.USB -> { step = WizardStep.DISCOVER; refreshUsb(context, usbResults) }
            PrinterType.SUNMI -> { paperWidth.value = SunmiDeviceDetector.detectPaperWidthMm(); configure("", null, "Built-in printer") }
            PrinterType.BLUETOOTH, PrinterType.MANUAL -> step = WizardStep.MANUAL
        }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add printer") },
        text = {
            Column(
                Modifier.fillMaxWidth().heightIn(max = 460.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                when (step) {
                    WizardStep.TYPE -> {
                        PosOutlinedButton(onClick = { choose(PrinterType.NETWORK) }, modifier = Modifier.fillMaxWidth()) { Text("Network (find on this network)") }
                        PosOutlinedButton(onClick = { choose(PrinterType.USB) }, modifier = Modifier.fillMaxWidth()) { Text("USB") }
                        PosOutlinedButton(onClick = { choose(PrinterType.BLUETOOTH) }, modifier = Modifier.fillMaxWidth()) { Text("Bluetooth") }
                        if (hasSunmi) PosOutlinedButton(onClick = { choose(PrinterType.SUNMI) }, modifier = Modifier.fillMaxWidth()) { Text("Built-in printer") }
                        PosOutlinedButton(onClick = { choose(PrinterType.MANUAL) }, modifier = Modifier.fillMaxWidth()) { Text("Enter address manually") }
                    }
                    WizardStep.DISCOVER -> if (type == PrinterType.NETWORK) {
                        if (scanning.value) Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                            Text("Scanning the network…")
                        } else if (networkResults.value.isEmpty()) Text("No printers found")
                        networkResults.value.forEach { found ->
                            SettingsCard {
                                val sent = identified[found.ipAddress]
                                SettingsText(
                                    found.ipAddress,
                                    "Port ${found.port}" + when (sent) { true -> " · Identification slip sent"; false -> " · Couldn’t send the identification slip"; null -> "" },
                                    sent == false,
                                )
                                PosOutlinedButton(onClick = {
                                    scope.launch { identified[found.ipAddress] = context.escPosPrinter.quickIdentifyPrint(found.ipAddress, found.port).isSuccess }
                                }) { Text("Identify") }
                                PosButton(onClick = { configure(found.ipAddress, found.port, "Printer ${found.ipAddress}") }) { Text("Use") }
                            }
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            PosOutlinedButton(onClick = { scope.launch { discoverNetworkPrinters(context, scanning, networkResults) } }) { Text("Scan again") }
                            PosTextButton(onClick = { step = WizardStep.MANUAL }) { Text("Enter address") }
                        }
                    } else {
                        if (usbResults.value.isEmpty()) Text("No USB printers attached")
                        usbResults.value.forEach { usb ->
                            SettingsCard {
                                SettingsText(usb.name, usb.address)
                                if (usb.hasPermission) PosButton(onClick = { configure(usb.address, null, usb.name) }) { Text("Use") }
                                else PosOutlinedButton(onClick = { scope.launch { requestUsbAccess(context, usb, statusMsg, usbResults) } }) { Text("Allow") }
                            }
                        }
                        statusMsg.value?.let { ErrorText(it) }
                        PosOutlinedButton(onClick = { refreshUsb(context, usbResults) }) { Text("Refresh") }
                    }
                    WizardStep.MANUAL -> {
                        val bluetooth = type == PrinterType.BLUETOOTH
                        SpatulaTextField(
                            value = address,
                            onValueChange = { address = it.trim() },
                            label = { Text(if (bluetooth) "Bluetooth MAC address" else "IP address") },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        if (!bluetooth) SpatulaTextField(
                            value = port,
                            onValueChange = { port = it.filter(Char::isDigit).take(5) },
                            label = { Text("Port") },
                            modifier = Modifier.fillMaxWidth(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        )
                        PosButton(onClick = { configure(address, port.toIntOrNull(), "Printer $address") }, enabled = address.isNotBlank()) { Text("Next") }
                    }
                    WizardStep.CONFIGURE -> {
                        SpatulaTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, modifier = Modifier.fillMaxWidth())
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text("Paper")
                            listOf(58, 80).forEach { w -> FilterChip(selected = paperWidth.value == w, onClick = { paperWidth.value = w }, label = { Text("$w mm") }) }
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text("Prep dockets")
                            PrepModeChips(prepMode) { prepMode = it }
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            PosOutlinedButton(
                                onClick = printerTestAction(scope, context, type == PrinterType.SUNMI, address, port.toIntOrNull() ?: EscPosPrinter.DEFAULT_PORT, testing, testResult, paperWidth),
                            ) { with(PrinterTestContent(testing.value)) { invoke() } }
                            testResult.value?.let { ok -> if (ok) Text("Test page printed", color = MaterialTheme.colorScheme.primary) else ErrorText("Test print failed") }
                        }
                    }
                }
            }
        },
        confirmButton = {
            if (step == WizardStep.CONFIGURE) PosButton(
                onClick = {
                    val connection = when (type) {
                        PrinterType.USB -> "usb"
                        PrinterType.BLUETOOTH -> "bluetooth"
                        PrinterType.SUNMI -> "sunmi_internal"
                        else -> "network"
                    }
                    onSave(NewPrinterConfig(name.trim(), connection, address.ifBlank { null }, port.toIntOrNull(), paperWidth.value, prepMode))
                },
                enabled = name.isNotBlank(),
            ) { Text("Save") }
        },
        dismissButton = { PosTextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** Loads the terminal settings into [settings]. */
internal fun CoroutineScope.refreshTerminal(loading: MutableState<Boolean>, apiService: ApiService, settings: MutableState<TerminalSettings?>) {
    launch {
        loading.value = true
        settings.value = safeApiCallSimple { fetchTerminalSettings(apiService) }.data?.settings
        loading.value = false
    }
}

/** The paired payment terminal: status, pairing, a connection test and unpairing with a manager PIN. */
@Composable
internal fun PaymentTerminalPanel() {
    val api = hiltViewModel<SettingsDepsHolder>().apiService
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(true) }
    val settings = remember { mutableStateOf<TerminalSettings?>(null) }
    val showPairWizard = remember { mutableStateOf(false) }
    val pairing = remember { mutableStateOf(false) }
    val pairError = remember { mutableStateOf<String?>(null) }
    val testingConnection = remember { mutableStateOf(false) }
    val testResult = remember { mutableStateOf<String?>(null) }
    val showUnpairPin = remember { mutableStateOf(false) }
    val unpairSubmitting = remember { mutableStateOf(false) }
    val unpairError = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { refreshTerminal(loading, api, settings) }
    val s = settings.value
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (loading.value && s == null) CircularProgressIndicator()
        else if (s?.linklyPaired == true) {
            SettingsCard {
                SettingsText(
                    "Paired: ${s.linklyTerminalLabel ?: "Linkly terminal"}",
                    (s.linklyPairedAt?.let { "Since ${formatOrderTimestamp(it)} · " } ?: "") +
                        if (s.isCardPaymentReady()) "Card payments on" else "Card payments off",
                )
                PosOutlinedButton(onClick = { showUnpairPin.value = true }) { Text("Unpair") }
            }
            SettingsCard {
                SettingsText("Test connection", testResult.value)
                PosButton(onClick = { scope.launch { testTerminalAction(testingConnection, testResult, api) } }, enabled = !testingConnection.value) {
                    Text(if (testingConnection.value) "Testing…" else "Test")
                }
            }
        } else SettingsCard {
            SettingsText("No terminal paired", "Pair a Linkly Cloud pinpad to take card payments")
            PosButton(onClick = { pairError.value = null; showPairWizard.value = true }) { Text("Pair terminal") }
        }
    }
    if (showPairWizard.value) AddLinklyTerminalWizard(
        onDismiss = { showPairWizard.value = false },
        onPair = { form -> scope.launch { pairTerminalAction(pairing, pairError, api, form, showPairWizard, scope, loading, settings) } },
        pairing = pairing.value,
        error = pairError.value,
    )
    if (showUnpairPin.value) ManagerPinDialog(
        title = "Manager PIN to unpair",
        onDismiss = { showUnpairPin.value = false; unpairError.value = null },
        onSubmit = { pin -> scope.launch { unpairAndRefresh(api, pin, scope, loading, settings, unpairSubmitting, unpairError, showUnpairPin) } },
        submitting = unpairSubmitting.value,
        error = unpairError.value,
    )
}
