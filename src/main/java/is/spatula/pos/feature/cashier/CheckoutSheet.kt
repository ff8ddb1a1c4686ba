/*
 * Runs the payment flow for the current cart as one dialog whose content is chosen by the step
 * held in CheckoutViewModel. Each pane calls view model methods that move to another step. Calls
 * started through run are remembered, so the failed pane's Try again repeats the same call. The
 * total shown is the cart total plus the delivery base fee for delivery orders, and closing resets
 * the view model before telling the caller.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.R
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.ui.components.ManagerPinDialog
import `is`.spatula.pos.ui.components.PhIcon
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton
import `is`.spatula.pos.ui.theme.PosTheme

/** The checkout sheet: one pane per [CheckoutStep], with the manager PIN prompt over it. */
@Composable
fun CheckoutSheet(onDismiss: () -> Unit) {
    val vm: CheckoutViewModel = hiltViewModel()
    val cart = hiltViewModel<CartStoreHolder>().cartStore
    // The method last tapped, run again by "Try again" on the failed pane.
    var lastAction by remember { mutableStateOf<() -> Unit>({ vm.backToSelect() }) }
    // Card, comp, hold, cash placement and split confirmation go through run. Navigation calls
    // such as goToCash, goToSplitCount and backToSelect do not, so Try again never just repeats a
    // screen change. Before any run call, Try again falls back to backToSelect.
    fun run(action: () -> Unit) { lastAction = action; action() }
    // Reset runs first, so the view model is back at its starting step before the caller removes
    // the sheet.
    val close = { vm.reset(); onDismiss() }
    val step = vm.step
    // Outside taps and back presses are ignored while an order is being placed or a card payment
    // is waiting, so the sheet cannot be dismissed in the middle of a payment.
    Dialog(onDismissRequest = { if (step !is CheckoutStep.Placing && step !is CheckoutStep.AwaitingCard) close() }) {
        Card(shape = MaterialTheme.shapes.extraLarge, modifier = Modifier.width(460.dp)) {
            Column(Modifier.padding(28.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                val settings = vm.posSettings
                // Delivery orders add the settings' base delivery fee, or 0 when settings are
                // missing; every other order type adds nothing. For example, a 2350-cent delivery
                // cart with a 500 fee shows 2850 cents.
                val fee = if (cart.orderType == OrderType.DELIVERY) settings?.deliveryBaseFee ?: 0 else 0
                val money = { cents: Int -> formatMoney(cents, settings?.currency ?: "AUD") }
                val total = cart.total + fee
                when (step) {
                    CheckoutStep.SelectMethod -> {
                        Title("Checkout · ${money(total)}")
                        MethodRow(R.drawable.ic_ph_money, "Cash") { vm.goToCash() }
                        // Card appears only when cardPaymentReady, and Hold and Split evenly
                        // depend on canHold and canSplit, while Cash and Comp are always offered.
                        if (vm.cardPaymentReady) MethodRow(R.drawable.ic_ph_credit_card, "Card") { run(vm::goToCard) }
                        MethodRow(R.drawable.ic_ph_hand_heart, "Comp") { run(vm::placeCompOrder) }
                        if (vm.canHold) MethodRow(R.drawable.ic_ph_pause, "Hold (pay later)") { run(vm::holdOrder) }
                        if (vm.canSplit) MethodRow(R.drawable.ic_ph_arrows_split, "Split evenly") { vm.goToSplitCount() }
                        PosOutlinedButton(onClick = close, modifier = Modifier.fillMaxWidth()) { Text("Close") }
                    }
                    CheckoutStep.Cash -> {
                        Title("Cash")
                        Text(money(total), style = MaterialTheme.typography.displaySmall, fontWeight = FontWeight.ExtraBold)
                        Buttons("Back", vm::backToSelect, "Cash received") { run(vm::placeCashOrder) }
                    }
                    CheckoutStep.Placing -> Row(verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator(Modifier.padding(end = 16.dp))
                        Text("Placing order…", style = MaterialTheme.typography.titleMedium)
                    }
                    is CheckoutStep.AwaitingCard -> {
                        Title("Waiting for card")
                        step.displayLines.forEach { Text(it, style = MaterialTheme.typography.titleMedium) }
                        PosOutlinedButton(onClick = vm::cancelCardPayment, modifier = Modifier.fillMaxWidth()) { Text("Cancel") }
                    }
                    CheckoutStep.SplitCount -> {
                        Title("Split evenly")
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                            // The buttons pass the current count minus or plus one; this screen
                            // applies no limit of its own and leaves that to changeSplitWays.
                            PosOutlinedButton(onClick = { vm.changeSplitWays(vm.splitWays - 1) }) { Text("−") }
                            Text("${vm.splitWays} guests", style = MaterialTheme.typography.headlineSmall)
                            PosOutlinedButton(onClick = { vm.changeSplitWays(vm.splitWays + 1) }) { Text("+") }
                        }
                        Buttons("Back", vm::backToSelect, "Split ${vm.splitWays} ways") { run(vm::confirmSplit) }
                    }
                    is CheckoutStep.SplitBills -> {
                        // cashBillId picks the bill currently being paid in cash; when it matches
                        // no bill, the list of bills is shown instead.
                        val paying = step.bills.find { it.id == step.cashBillId }
                        if (paying != null) {
                            Title("${paying.label}: cash ${money(paying.total)}")
                            // Back goes through closeCashForBill, returning to the bill list
                            // rather than leaving the split.
                            Buttons("Back", vm::closeCashForBill, "Cash received") { vm.paySplitBillCash(paying.id) }
                        } else {
                            Title("Split bills")
                            step.bills.forEach { bill ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text("${bill.label} · ${money(bill.total)}", Modifier.weight(1f))
                                    if (bill.status == "paid") Text("Paid", color = PosTheme.extraColors.success)
                                    else PosButton(onClick = { vm.openCashForBill(bill.id) }) { Text("Pay cash") }
                                }
                            }
                            // Done appears only once every bill has status "paid"; an empty list
                            // never counts as done, so only Refresh is offered then, because a
                            // null primary label hides the second button.
                            val done = step.bills.isNotEmpty() && step.bills.all { it.status == "paid" }
                            Buttons("Refresh", { vm.refreshSplitBills(step.orderId) }, if (done) "Done" else null, close)
                        }
                    }
                    is CheckoutStep.Success -> {
                        PhIcon(R.drawable.ic_ph_check_circle, null, tint = PosTheme.extraColors.success, size = 48.dp)
                        Title("Order #${step.response.orderNumber}")
                        // Print progress is separate from the step, so the success pane changes as
                        // the receipt prints or fails without leaving Success.
                        when (val p = vm.printState) {
                            PrintState.Idle -> {}
                            PrintState.Printing -> Text("Printing…")
                            PrintState.Sent -> Text("Receipt sent")
                            is PrintState.Failed -> Text(p.message, color = MaterialTheme.colorScheme.error)
                        }
                        // New order uses close, which also resets the view model.
                        Buttons("Reprint receipt", { vm.reprintReceipt(step.response.orderId) }, "New order", close)
                    }
                    is CheckoutStep.Failed -> {
                        PhIcon(R.drawable.ic_ph_warning_circle, null, tint = MaterialTheme.colorScheme.error, size = 48.dp)
                        Text(step.message, style = MaterialTheme.typography.titleMedium)
                        Buttons("Back", vm::backToSelect, "Try again") { lastAction() }
                    }
                }
            }
        }
    }
    // Composed on every step and outside the checkout Dialog; whether it shows is left to the pin
    // controller.
    ManagerPinDialog(vm.pinController)
}

@Composable
private fun Title(text: String) = Text(text, style = MaterialTheme.typography.headlineSmall)

@Composable
private fun MethodRow(icon: Int, label: String, onClick: () -> Unit) {
    // The whole 56dp row is the click target, not just the icon or label.
    Surface(
        modifier = Modifier.fillMaxWidth().height(56.dp).clickable(onClick = onClick),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
    ) {
        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            PhIcon(icon, null)
            Spacer(Modifier.width(12.dp))
            Text(label, style = MaterialTheme.typography.titleMedium)
        }
    }
}

/** An outlined secondary button and, when [primary] is set, a filled one beside it. */
@Composable
private fun Buttons(secondary: String, onSecondary: () -> Unit, primary: String?, onPrimary: () -> Unit) {
    // Both buttons take weight 1 and so split the row evenly; when the secondary button is alone
    // it fills the row.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        PosOutlinedButton(onClick = onSecondary, modifier = Modifier.weight(1f)) { Text(secondary) }
        if (primary != null) PosButton(onClick = onPrimary, modifier = Modifier.weight(1f)) { Text(primary) }
    }
}
