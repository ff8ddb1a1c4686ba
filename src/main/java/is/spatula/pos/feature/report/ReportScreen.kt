package `is`.spatula.pos.feature.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.core.di.eodPrintPreferences
import `is`.spatula.pos.core.network.models.EndOfDayReport
import `is`.spatula.pos.core.network.models.EodBreakdownEntry
import `is`.spatula.pos.core.preferences.EodPrintConfig
import `is`.spatula.pos.core.preferences.EodSection
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The end-of-day report for the picked date, its printing and the sections the printout holds. */
@Composable
fun ReportScreen() {
    val vm: ReportViewModel = hiltViewModel()
    LaunchedEffect(Unit) { vm.refresh() }
    val state = vm.uiState
    val context = LocalContext.current
    val eodPrefs = remember(context) { context.eodPrintPreferences }
    val config by eodPrefs.config.collectAsState()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("End of day", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text(
                state.selectedDate.format(DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.US)),
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            PosOutlinedButton(onClick = vm::goToPreviousDay) { Text("Previous") }
            PosOutlinedButton(onClick = vm::goToToday, enabled = !state.isToday) { Text("Today") }
            PosOutlinedButton(onClick = vm::goToNextDay, enabled = !state.isToday) { Text("Next") }
            PosButton(onClick = vm::printEodReport, enabled = state.report != null && !vm.printing) {
                Text(if (vm.printing) "Printing…" else "Print")
            }
        }
        // Like the report's error, the print message goes when the day changes or the page opens again.
        LaunchedEffect(state.selectedDate) { vm.clearPrintMessage() }
        vm.printMessage?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (state.loading) CircularProgressIndicator()
        state.report?.let { ReportSections(it) }
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text("Printed sections", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                EodSection.entries.forEach { section ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(section.name.replace(Regex("(?<=.)(?=[A-Z])"), " "), Modifier.weight(1f))
                        Switch(checked = config.isOn(section), onCheckedChange = { eodPrefs.setSection(section, it) })
                    }
                }
            }
        }
    }
}

private fun EodPrintConfig.isOn(section: EodSection) = when (section) {
    EodSection.Summary -> summary
    EodSection.Revenue -> revenue
    EodSection.Payment -> payment
    EodSection.OrderTypes -> orderTypes
    EodSection.TopSellers -> topSellers
    EodSection.BusiestHour -> busiestHour
}

@Composable
private fun ReportSections(r: EndOfDayReport) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        ReportCard("Summary", Modifier.weight(1f)) {
            Line("Orders", r.summary.totalOrders.toString())
            Line("Completed", r.summary.completedOrders.toString())
            Line("Cancelled", r.summary.cancelledOrders.toString())
        }
        ReportCard("Revenue", Modifier.weight(1f)) {
            Line("Subtotal", r.revenue.subtotal.formatMoney())
            Line("Tax", r.revenue.tax.formatMoney())
            Line("Tips", r.revenue.tips.formatMoney())
            Line("Delivery fees", r.revenue.deliveryFees.formatMoney())
            Line("Discounts", r.revenue.discounts.formatMoney())
            Line("Net total", r.revenue.netTotal.formatMoney(), bold = true)
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        ReportCard("Payments", Modifier.weight(1f)) {
            Entry("Cash", r.paymentBreakdown.cash)
            Entry("Card", r.paymentBreakdown.card)
            Entry("Online", r.paymentBreakdown.stripe)
        }
        ReportCard("Order types", Modifier.weight(1f)) {
            Entry("Pickup", r.orderTypeBreakdown.pickup)
            Entry("Delivery", r.orderTypeBreakdown.delivery)
            Entry("Dine-in", r.orderTypeBreakdown.dineIn)
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        ReportCard("Top sellers", Modifier.weight(1f)) {
            if (r.topSellingItems.isEmpty()) Text("No sales")
            r.topSellingItems.forEach { Line("${it.quantity}x ${it.name}", it.revenue.formatMoney()) }
        }
        ReportCard("Busiest hour", Modifier.weight(1f)) {
            Text(r.busiestHour?.let { "%02d:00 · %d orders".format(it.hour, it.count) } ?: "—")
        }
    }
}

@Composable
private fun ReportCard(title: String, modifier: Modifier, content: @Composable () -> Unit) {
    Card(modifier) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            content()
        }
    }
}

@Composable
private fun Entry(label: String, e: EodBreakdownEntry) = Line("$label (${e.count})", e.total.formatMoney())

@Composable
private fun Line(label: String, value: String, bold: Boolean = false) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f))
        Text(value, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
    }
}
