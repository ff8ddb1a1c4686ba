package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import `is`.spatula.pos.R
import `is`.spatula.pos.core.network.models.CustomerProfile
import `is`.spatula.pos.core.network.models.CustomerSearchResult
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.ui.components.PhIcon
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton

@Composable
internal fun ModeTab(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) =
    OptionChip(label, selected, modifier, onClick)

@Composable
internal fun SearchModeContent(viewModel: CustomerLookupViewModel) {
    OutlinedTextField(
        value = viewModel.searchQuery,
        onValueChange = viewModel::updateSearchQuery,
        label = { Text("Name, phone or email") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    val results = viewModel.searchResults
    val itemContent = remember(results, viewModel) { CustomerSearchItemContent(results, viewModel) }
    Box(Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.Center) {
        when {
            viewModel.isSearching -> CircularProgressIndicator(Modifier.size(24.dp))
            viewModel.searchQuery.trim().length < 3 -> Hint("Type at least 3 characters")
            results.isEmpty() -> Hint("No customers found")
            else -> LazyColumn(Modifier.heightIn(max = 280.dp)) {
                items(
                    count = results.size,
                    key = ItemKeyAt({ (it as CustomerSearchResult).id }, results),
                    contentType = ContentTypeAt(NoContentType, results),
                ) { index -> itemContent(this, index) }
            }
        }
    }
}

@Composable
internal fun CodeModeContent(viewModel: CustomerLookupViewModel) {
    OutlinedTextField(
        value = viewModel.codeInput,
        onValueChange = viewModel::updateCodeInput,
        label = { Text("4-character code") },
        singleLine = true,
        isError = viewModel.codeError != null,
        modifier = Modifier.fillMaxWidth(),
    )
    viewModel.codeError?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
    PosButton(
        onClick = viewModel::lookupCode,
        enabled = viewModel.codeInput.length == 4 && !viewModel.isLookingUpCode,
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
    ) { Text(if (viewModel.isLookingUpCode) "Looking up…" else "Look up") }
}

@Composable
internal fun CustomerResultRow(result: CustomerSearchResult, onClick: () -> Unit) {
    Surface(onClick = onClick, shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceContainerHigh, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            PhIcon(R.drawable.ic_ph_user_circle, null, size = 22.dp)
            Column(Modifier.weight(1f)) {
                Text(result.name, fontWeight = FontWeight.SemiBold)
                Hint(listOfNotNull(result.phone, result.email).joinToString(" · "))
            }
            Hint("${result.totalOrders} orders")
        }
    }
}

@Composable
internal fun CustomerProfileStep(profile: CustomerProfile, onClearSelection: () -> Unit, onAttach: () -> Unit) {
    Column(Modifier.padding(28.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(profile.customer.name, style = MaterialTheme.typography.headlineSmall)
        Hint(listOfNotNull(profile.customer.phone, profile.customer.email).joinToString(" · "))
        Text("${profile.loyalty.points} points" + profile.loyalty.tier?.let { " · $it" }.orEmpty())
        Text("${profile.stats.orderCount} orders · ${profile.stats.totalSpent.formatMoney()} spent")
        profile.notes?.let { Text("Note: $it", style = MaterialTheme.typography.bodySmall) }
        Row(Modifier.padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            PosOutlinedButton(onClick = onClearSelection, modifier = Modifier.weight(1f)) { Text("Back") }
            PosButton(onClick = onAttach, modifier = Modifier.weight(1f)) { Text("Attach") }
        }
    }
}

@Composable
private fun Hint(text: String) =
    Text(text, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
