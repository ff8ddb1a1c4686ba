/*
 * Shows the dining tables as a grid of cards coloured by status. Picking a table opens a side
 * panel that either seats a walk-in or frees the table. All state is read from
 * TablesViewModel.uiState, and every action goes back to the view model: refresh on entry and from
 * the Refresh button, selectTable from a card tap or Close, and seatWalkIn or freeTable from the
 * panel. The panel appears only while selectedTableId matches a table in the current list. The
 * walk-in form's fields live in local saveable state keyed by table id, not in the view model.
 */
package `is`.spatula.pos.feature.tables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.core.network.models.DiningTable
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosTextButton
import `is`.spatula.pos.ui.components.SpatulaTextField
import `is`.spatula.pos.ui.theme.PosTheme

/** The floor's tables with their status; the selected table seats a walk-in or is freed. */
@Composable
fun TablesScreen() {
    val vm: TablesViewModel = hiltViewModel()
    // The Unit key makes this fetch run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.refresh() }
    val state = vm.uiState
    Row(Modifier.fillMaxSize()) {
        Column(Modifier.weight(1f).fillMaxHeight().padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Tables", Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                PosTextButton(onClick = vm::refresh) { Text("Refresh") }
            }
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The spinner shows only for a first load with an empty list; a refresh that already
            // has tables keeps the grid visible and shows no spinner.
            if (state.isLoading && state.tables.isEmpty()) CircularProgressIndicator(Modifier.padding(24.dp))
            LazyVerticalGrid(
                columns = GridCells.Adaptive(150.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keying by id keeps each card's composition attached to its own table when a
                // refresh reorders or drops tables.
                items(state.tables, key = { it.id }) { table ->
                    TableCard(table, table.id == state.selectedTableId) { vm.selectTable(table.id) }
                }
            }
        }
        // The selection is looked up again in the current list on each composition. A null id, or
        // an id that a refresh removed, gives null, so the panel is left out and the grid takes
        // the full width.
        val selected = state.tables.find { it.id == state.selectedTableId }
        if (selected != null) {
            Surface(Modifier.width(340.dp).fillMaxHeight(), color = MaterialTheme.colorScheme.surfaceContainerLow) {
                TablePanel(selected, state, vm)
            }
        }
    }
}

@Composable
private fun TableCard(table: DiningTable, selected: Boolean, onClick: () -> Unit) {
    // Status is matched as an exact string, and any value other than "seated" or "booked" gets the
    // success container colour.
    val color = when (table.status) {
        "seated" -> MaterialTheme.colorScheme.errorContainer
        "booked" -> MaterialTheme.colorScheme.tertiaryContainer
        else -> PosTheme.extraColors.successContainer
    }
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = color),
        border = if (selected) CardDefaults.outlinedCardBorder() else null,
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(table.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text("${table.capacity} seats · ${table.location}", style = MaterialTheme.typography.bodySmall)
            // Only the first character is uppercased, so "seated" shows as "Seated".
            Text(table.status.replaceFirstChar { it.uppercase() }, fontWeight = FontWeight.SemiBold)
            // Every current booking gets a line, and a null customer name shows as "Guest".
            table.currentBookings.forEach { b ->
                Text("${b.customerName ?: "Guest"} (${b.partySize}) · ${b.status}", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun TablePanel(table: DiningTable, state: TablesUiState, vm: TablesViewModel) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(table.name, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            PosTextButton(onClick = { vm.selectTable(null) }) { Text("Close") }
        }
        // The panel's mode depends on whether any current booking is "seated". Freeing passes that
        // booking's id, not the table id, and only the first seated booking is used.
        val seated = table.currentBookings.firstOrNull { it.status == "seated" }
        if (seated != null) {
            Text("Seated: ${seated.customerName ?: "Guest"}, party of ${seated.partySize}")
            PosButton(onClick = { vm.freeTable(seated.id) }, enabled = !state.isBusy, modifier = Modifier.fillMaxWidth()) {
                Text("Free table")
            }
        } else {
            // Keying on table.id resets the fields (empty name and phone, party "2") when another
            // table is selected. The values survive configuration changes for the same table.
            var name by rememberSaveable(table.id) { mutableStateOf("") }
            var phone by rememberSaveable(table.id) { mutableStateOf("") }
            var party by rememberSaveable(table.id) { mutableStateOf("2") }
            Text("Seat a walk-in", fontWeight = FontWeight.SemiBold)
            SpatulaTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, modifier = Modifier.fillMaxWidth())
            SpatulaTextField(
                value = phone,
                onValueChange = { phone = it },
                label = { Text("Phone") },
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )
            SpatulaTextField(
                value = party,
                onValueChange = { party = it.filter { c -> c.isDigit() }.take(2) },
                label = { Text("Party size") },
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            // An empty field gives 0, as do "0" and "00", and a size of 0 keeps Seat disabled.
            val size = party.toIntOrNull() ?: 0
            PosButton(
                onClick = { vm.seatWalkIn(table.id, name.trim(), phone.trim(), size) },
                enabled = !state.isBusy && size > 0,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Seat") }
        }
        // The same isBusy flag disables both action buttons and shows this spinner. actionError is
        // shown here, separate from the screen-level error at the top.
        if (state.isBusy) Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        state.actionError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
