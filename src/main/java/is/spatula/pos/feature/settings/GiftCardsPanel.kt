package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.core.network.models.GiftCardSummary
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton
import `is`.spatula.pos.ui.components.PosTextButton
import `is`.spatula.pos.ui.components.SpatulaTextField

/** Dollars typed as text, in cents. */
private fun cents(dollars: String) = Math.round((dollars.toDoubleOrNull() ?: 0.0) * 100).toInt()

/** The gift-card tabs of [GiftCardViewModel]: issue, check balance, redeem and void. */
@Composable
internal fun GiftCardsPanel() {
    val vm: GiftCardViewModel = hiltViewModel()
    // Which tab's amount the picker is setting; null while it is closed.
    var picking by remember { mutableStateOf<GiftCardTab?>(null) }
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            GiftCardTab.entries.forEach { t -> FilterChip(selected = vm.tab == t, onClick = { vm.selectTab(t) }, label = { Text(t.name) }) }
        }
        when (vm.tab) {
            GiftCardTab.Issue -> {
                val result = vm.issueResult
                if (result != null) {
                    SettingsCard { SettingsText("Gift card issued to ${result.recipientName}", "PIN ${result.pin} · balance ${formatMoney(result.balance)}") }
                    PosButton(onClick = remember(vm) { IssueTabResetAction(vm) }) { Text("Issue another") }
                } else {
                    SettingsCard {
                        SettingsText("Amount", if (vm.issueAmount.isEmpty()) "Not set" else formatMoney(cents(vm.issueAmount)))
                        PosOutlinedButton(onClick = { picking = GiftCardTab.Issue }) { Text("Set amount") }
                    }
                    GiftCardField(vm.issueRecipientName, vm::updateIssueRecipientName, "Recipient name")
                    GiftCardField(vm.issueRecipientEmail, vm::updateIssueRecipientEmail, "Recipient email", KeyboardType.Email)
                    GiftCardField(vm.issueSenderName, vm::updateIssueSenderName, "From (optional)")
                    GiftCardField(vm.issueMessage, vm::updateIssueMessage, "Message (optional)")
                    vm.issueError?.let { ErrorText(it) }
                    PosButton(onClick = vm::issueGiftCard, enabled = vm.canIssue && !vm.isIssuing) { Text("Issue gift card") }
                }
            }
            GiftCardTab.Balance -> {
                GiftCardField(vm.balancePin, vm::updateBalancePin, "6-digit PIN", KeyboardType.NumberPassword)
                vm.balanceError?.let { ErrorText(it) }
                val info = vm.balanceResult
                if (info != null) {
                    SettingsCard { SettingsText("Balance ${formatMoney(info.balance)}", "${info.recipientName} · of ${formatMoney(info.originalAmount)} · ${info.status}") }
                    PosOutlinedButton(onClick = remember(vm) { BalanceTabResetAction(vm) }) { Text("Check another") }
                } else {
                    PosButton(onClick = vm::checkBalance, enabled = vm.balancePin.length == 6 && !vm.isCheckingBalance) { Text("Check balance") }
                }
            }
            GiftCardTab.Redeem -> {
                val result = vm.redeemResult
                if (result != null) {
                    SettingsCard { SettingsText("Redeemed ${formatMoney(result.redeemed)}", "Balance left ${formatMoney(result.balanceAfter)}") }
                    PosButton(onClick = remember(vm) { RedeemTabResetAction(vm) }) { Text("Redeem another") }
                } else {
                    GiftCardField(vm.redeemPin, vm::updateRedeemPin, "6-digit PIN", KeyboardType.NumberPassword)
                    SettingsCard {
                        SettingsText("Amount", if (vm.redeemAmount.isEmpty()) "Not set" else formatMoney(cents(vm.redeemAmount)))
                        PosOutlinedButton(onClick = { picking = GiftCardTab.Redeem }) { Text("Set amount") }
                    }
                    vm.redeemError?.let { ErrorText(it) }
                    PosButton(onClick = vm::redeem, enabled = vm.canRedeem && !vm.isRedeeming) { Text("Redeem") }
                }
            }
            GiftCardTab.Void -> {
                GiftCardField(vm.voidQuery, vm::updateVoidQuery, "Search by name, email or card id")
                if (vm.isSearchingVoid) CircularProgressIndicator()
                val results: List<Any> = vm.voidResults
                // Bounded, as it sits in the scrolling column.
                LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                    items(
                        results.size,
                        VoidTabItemKey({ (it as GiftCardSummary).id }, results),
                        VoidTabItemContentType(VoidTabItemsDefaultLambda, results),
                    ) { index -> VoidTabItemContent(results, vm).invoke(this, index) }
                }
            }
        }
    }
    picking?.let { tab ->
        val issue = tab == GiftCardTab.Issue
        val input = remember(tab) { mutableStateOf(if (issue) vm.issueAmount else vm.redeemAmount) }
        Dialog(onDismissRequest = { picking = null }) {
            Card(shape = MaterialTheme.shapes.extraLarge, modifier = Modifier.width(360.dp)) {
                AmountPickerDialogCard(
                    if (issue) "Gift card amount" else "Amount to redeem",
                    cents(input.value),
                    input,
                    { picking = null },
                    if (issue) vm::updateIssueAmount else vm::updateRedeemAmount,
                ).Content()
            }
        }
    }
    vm.selectedForVoid?.let { card ->
        AlertDialog(
            onDismissRequest = remember(vm) { VoidTabCancelSelectionAction(vm) },
            title = { Text("Void this gift card?") },
            text = {
                Column {
                    Text("${card.recipientName}: ${formatMoney(card.balance)} left. A voided card can no longer be redeemed.")
                    vm.voidError?.let { ErrorText(it) }
                }
            },
            confirmButton = {
                Button(
                    onClick = remember(vm) { VoidTabConfirmAction(vm) },
                    enabled = !vm.isVoiding,
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                ) { VoidTabButtonLabel(vm).Content() }
            },
            dismissButton = { PosTextButton(onClick = remember(vm) { VoidTabCancelSelectionAction(vm) }) { Text("Cancel") } },
        )
    }
}

@Composable
private fun GiftCardField(value: String, onValueChange: (String) -> Unit, label: String, type: KeyboardType = KeyboardType.Text) {
    SpatulaTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = type),
    )
}

@Composable
internal fun ErrorText(message: String) {
    Text(message, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
}

/** A gift card found for voiding; an active card can be tapped. */
@Composable
internal fun GiftCardRow(card: GiftCardSummary, onClick: () -> Unit) {
    Surface(
        shape = MaterialTheme.shapes.large,
        color = MaterialTheme.colorScheme.surfaceContainerLow,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            SettingsText(card.recipientName, "${card.recipientEmail} · ${card.id}")
            Column(horizontalAlignment = Alignment.End) {
                Text(formatMoney(card.balance), style = MaterialTheme.typography.titleMedium)
                Text(
                    card.status,
                    style = MaterialTheme.typography.labelMedium,
                    color = if (card.status == "active") MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                )
            }
        }
    }
}
