package `is`.spatula.pos.feature.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.core.util.formatOrderTimestamp
import `is`.spatula.pos.feature.orders.OrderRow
import `is`.spatula.pos.feature.orders.StatusLabel
import `is`.spatula.pos.feature.orders.TotalLine
import `is`.spatula.pos.ui.components.PosTextButton
import `is`.spatula.pos.ui.components.SpatulaTextField

/** Recent orders, searchable by number or customer and filtered by status, with the picked order's detail. */
@Composable
fun HistoryScreen() {
    val vm: HistoryViewModel = hiltViewModel()
    LaunchedEffect(Unit) { vm.refresh() }
    val state = vm.uiState
    Row(Modifier.fillMaxSize()) {
        Column(Modifier.weight(1f).fillMaxHeight().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("History", Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                PosTextButton(onClick = vm::refresh) { Text("Refresh") }
            }
            SpatulaTextField(
                value = state.search,
                onValueChange = vm::setSearch,
                placeholder = { Text("Order number or customer") },
                modifier = Modifier.fillMaxWidth(),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                (listOf(null) + state.orders.map { it.status }.distinct()).forEach { status ->
                    FilterChip(
                        selected = state.statusFilter == status,
                        onClick = { vm.setStatusFilter(status) },
                        label = { Text(status?.replaceFirstChar { it.uppercase() } ?: "All") },
                    )
                }
            }
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (state.loading && state.orders.isEmpty()) CircularProgressIndicator(Modifier.padding(24.dp))
            LazyColumn(Modifier.fillMaxSize()) {
                items(state.filteredOrders, key = { it.id }) { o ->
                    OrderRow(o, o.id == state.selectedOrderId, { vm.selectOrder(o.id) })
                    HorizontalDivider()
                }
            }
        }
        Surface(Modifier.weight(1f).fillMaxHeight(), color = MaterialTheme.colorScheme.surfaceContainerLow) {
            val detail = state.selectedDetail
            when {
                state.detailLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                detail == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("Select an order") }
                else -> Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Order #${detail.orderNumber}", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        StatusLabel(detail.status)
                        PosTextButton(onClick = vm::clearSelection) { Text("Close") }
                    }
                    Text(
                        listOfNotNull(formatOrderTimestamp(detail.createdAt), detail.orderType, detail.customerName, detail.customerPhone, detail.paymentMethod)
                            .joinToString(" · "),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    detail.items.forEach { item -> TotalLine("${item.quantity}x ${item.productName} ${item.variantName.orEmpty()}", item.totalPrice) }
                    HorizontalDivider()
                    TotalLine("Total", detail.total, bold = true)
                    if (detail.refundSummary.totalRefunded > 0) Text("Refunded ${detail.refundSummary.totalRefunded.formatMoney()}")
                }
            }
        }
    }
}
