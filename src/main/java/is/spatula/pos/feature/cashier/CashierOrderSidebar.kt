/*
 * Builds the cashier's order panel directly on the shared CartStore. Fields, chips and buttons
 * write cart properties straight away, and the totals recompose from them. MenuViewModel's
 * settings decide which order types and whether the tip button appear. CashierUiViewModel's flags
 * open the checkout sheet and customer lookup, while the discount and tip dialogs use local flags.
 * Both dialogs compute a preview in cents from their input. They write back only on apply, through
 * setDiscount or tipAmount.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import `is`.spatula.pos.core.network.models.PosSettings
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.ui.components.PhIcon
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosOutlinedButton
import `is`.spatula.pos.ui.components.PosTextButton
import kotlin.math.roundToInt

/** The running order beside the Cashier page: lines, order details, discount, tip, totals, checkout. */
@Composable
fun CashierOrderSidebar() {
    // Taking the cart from a view model keeps one CartStore per ViewModel owner across
    // recompositions.
    val cartStore = hiltViewModel<CartStoreHolder>().cartStore
    val menuViewModel: MenuViewModel = hiltViewModel()
    val cashierUi: CashierUiViewModel = hiltViewModel()
    val customerLookup: CustomerLookupViewModel = hiltViewModel()
    val settings = menuViewModel.uiState.settings
    // "AUD" is used until settings have loaded.
    val currency = settings?.currency ?: "AUD"
    // Only the discount and tip dialogs are local state here. The checkout and lookup flags live
    // in CashierUiViewModel.
    var showDiscount by remember { mutableStateOf(false) }
    var showTip by remember { mutableStateOf(false) }
    val discount = cartStore.getDiscountAmount()
    val total = cartStore.total

    Surface(color = MaterialTheme.colorScheme.surfaceContainerLow, modifier = Modifier.width(380.dp).fillMaxHeight()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Current order", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                if (!cartStore.isEmpty) PosTextButton(onClick = cartStore::clear) { Text("Clear") }
            }
            // With settings still null all three types show. Otherwise each type follows its
            // allowed flag, so pickup plus delivery gives two chips.
            val types = OrderType.entries.filter { t ->
                val allowed = settings?.orderTypes ?: return@filter true
                when (t) {
                    OrderType.PICKUP -> allowed.pickup
                    OrderType.DINE_IN -> allowed.dineIn
                    OrderType.DELIVERY -> allowed.delivery
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                types.forEach { t ->
                    val label = when (t) {
                        OrderType.PICKUP -> "Pickup"
                        OrderType.DINE_IN -> "Dine in"
                        OrderType.DELIVERY -> "Delivery"
                    }
                    // The chips share the row equally through weight(1f), whatever their number.
                    OptionChip(label, cartStore.orderType == t, Modifier.weight(1f)) { cartStore.orderType = t }
                }
            }
            if (cartStore.orderType == OrderType.DINE_IN) {
                // SidebarField stores an empty entry as null, so clearing the field clears the
                // cart value.
                SidebarField("Table number", cartStore.tableNumber) { cartStore.tableNumber = it }
            }
            if (cartStore.orderType == OrderType.DELIVERY) {
                SidebarField("Delivery address", cartStore.deliveryAddress) { cartStore.deliveryAddress = it }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxWidth().clickable {
                    // The lookup view model is reset before the dialog opens, so an earlier search
                    // does not reappear.
                    customerLookup.reset()
                    cashierUi.showCustomerLookup = true
                },
            ) {
                PhIcon(R.drawable.ic_ph_user, null, size = 18.dp)
                // Name and phone are joined with " · ". With neither set, the row reads "Add
                // customer".
                Text(
                    listOfNotNull(cartStore.customerName, cartStore.customerPhone).joinToString(" · ").ifEmpty { "Add customer" },
                    modifier = Modifier.weight(1f),
                )
                // The remove icon depends on the name alone: a phone with no name gets no icon.
                // Tapping it clears both fields.
                if (cartStore.customerName != null) {
                    PhIcon(R.drawable.ic_ph_x, "Remove customer", Modifier.clickable {
                        cartStore.customerName = null
                        cartStore.customerPhone = null
                    }, size = 16.dp)
                }
            }
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Rows are keyed by lineId. An edit tap finds the product by productId in
                // allProducts and does nothing if it is absent.
                items(cartStore.items, key = { it.lineId }) { item ->
                    CartLineRow(
                        item = item,
                        currency = currency,
                        // Only plain lines that came through the modifier dialog reopen it.
                        onEdit = if (item.hasOptions && item.dealGroupId == null && !item.isHalfHalf) {
                            { menuViewModel.uiState.allProducts.find { it.id == item.productId }?.let { cashierUi.openForEdit(it, item) } }
                        } else null,
                        onIncrement = { cartStore.incrementQuantity(item.lineId) },
                        onDecrement = { cartStore.decrementQuantity(item.lineId) },
                        // A deal's lines go together, as its price rides on the first of them.
                        onRemove = {
                            if (item.dealGroupId != null) cartStore.items.removeAll { it.dealGroupId == item.dealGroupId }
                            else cartStore.removeItem(item.lineId)
                        },
                    )
                }
            }
            SidebarField("Order note", cartStore.orderNote) { cartStore.orderNote = it }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The button is disabled on an empty cart. It reads "Edit discount" once a
                // discount type is set.
                PosOutlinedButton(onClick = { showDiscount = true }, modifier = Modifier.weight(1f), enabled = !cartStore.isEmpty) {
                    Text(if (cartStore.discountType != null) "Edit discount" else "Discount")
                }
                // Only an explicit true shows the tip button, so null settings hide it. This also
                // means showTip is set only when settings exist.
                if (settings?.tippingEnabled == true) {
                    PosOutlinedButton(onClick = { showTip = true }, modifier = Modifier.weight(1f), enabled = !cartStore.isEmpty) {
                        Text(if (cartStore.tipAmount > 0) "Edit tip" else "Tip")
                    }
                }
            }
            TotalRow("Subtotal", formatMoney(cartStore.subtotal, currency))
            // The discount row appears only when the amount is positive. It is prefixed with a
            // minus sign (U+2212).
            if (discount > 0) TotalRow("Discount", "\u2212${formatMoney(discount, currency)}")
            if (cartStore.tipAmount > 0) TotalRow("Tip", formatMoney(cartStore.tipAmount, currency))
            TotalRow("Total", formatMoney(total, currency), bold = true)
            // The total computed in this composition is copied to checkoutTotal before the sheet
            // opens.
            PosButton(
                onClick = {
                    cashierUi.checkoutTotal = total
                    cashierUi.showCheckout = true
                },
                enabled = !cartStore.isEmpty,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Checkout") }
        }
    }

    if (cashierUi.showCheckout) CheckoutSheet(onDismiss = { cashierUi.showCheckout = false })
    if (cashierUi.showCustomerLookup) {
        // Dismissing the dialog and attaching a customer both close it through the same lambda.
        val close = { cashierUi.showCustomerLookup = false }
        Dialog(onDismissRequest = close) {
            Card(shape = MaterialTheme.shapes.extraLarge, modifier = Modifier.width(460.dp)) {
                CustomerLookupDialogContent(
                    viewModel = customerLookup,
                    onAttach = { name, phone ->
                        cartStore.customerName = name
                        cartStore.customerPhone = phone
                        close()
                    },
                    onDismiss = close,
                )
            }
        }
    }
    if (showDiscount) DiscountDialog(cartStore) { showDiscount = false }
    // settings is checked again because TipDialog needs the tip type and presets.
    if (showTip && settings != null) TipDialog(cartStore, settings) { showTip = false }
}

/**
 * The row is clickable only when onEdit is non-null. Deal lines get no quantity stepper, only the
 * trash icon.
 */
@Composable
private fun CartLineRow(
    item: CartItem,
    currency: String,
    onEdit: (() -> Unit)?,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onRemove: () -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
        modifier = Modifier.fillMaxWidth().clickable(enabled = onEdit != null) { onEdit?.invoke() },
    ) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Column(Modifier.weight(1f)) {
                Text(listOfNotNull(item.productName, item.variantName).joinToString(" · "), fontWeight = FontWeight.SemiBold)
                // Deal name, the two halves as "left / right", the modifier summary (empty becomes
                // null) and the note are joined with " · ". When all are absent, no details line
                // is drawn.
                val details = listOfNotNull(
                    item.dealName,
                    if (item.isHalfHalf) "${item.halfLeftProductName} / ${item.halfRightProductName}" else null,
                    item.modifierSummary.ifEmpty { null },
                    item.note,
                )
                if (details.isNotEmpty()) {
                    Text(details.joinToString(" · "), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Text(formatMoney(item.lineTotal, currency), style = MaterialTheme.typography.labelLarge)
            }
            if (item.dealGroupId == null) {
                PhIcon(R.drawable.ic_ph_minus, "Decrease ${item.productName}", Modifier.clickable(onClick = onDecrement), size = 18.dp)
                Text("${item.quantity}", fontWeight = FontWeight.Bold)
                PhIcon(R.drawable.ic_ph_plus, "Increase ${item.productName}", Modifier.clickable(onClick = onIncrement), size = 18.dp)
            }
            PhIcon(R.drawable.ic_ph_trash, "Remove ${item.productName}", Modifier.clickable(onClick = onRemove), size = 18.dp)
        }
    }
}

/**
 * Null is shown as empty text. Empty text is passed back as null.
 */
@Composable
private fun SidebarField(label: String, value: String?, onChange: (String?) -> Unit) {
    OutlinedTextField(
        value = value.orEmpty(),
        onValueChange = { onChange(it.ifEmpty { null }) },
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun TotalRow(label: String, amount: String, bold: Boolean = false) {
    Row(Modifier.fillMaxWidth()) {
        val weight = if (bold) FontWeight.Bold else FontWeight.Normal
        Text(label, fontWeight = weight, modifier = Modifier.weight(1f))
        Text(amount, fontWeight = weight)
    }
}

/** Hosts [DiscountEntryContent]: a percentage of the subtotal or a fixed amount, with a reason. */
@Composable
private fun DiscountDialog(cartStore: CartStore, onDismiss: () -> Unit) {
    // initialType is read from the cart each time the dialog composes. Since the remembered values
    // have no keys, reopening the dialog starts again from the cart. isPercent is true unless the
    // type is "fixed".
    val initialType = cartStore.discountType
    var isPercent by remember { mutableStateOf(initialType != "fixed") }
    // A fixed discount is stored in cents and shown in units: 1250 shows "12.5". A percent value
    // is shown as it is.
    var input by remember {
        mutableStateOf(
            when (initialType) {
                "percent" -> "${cartStore.discountValue}"
                "fixed" -> "${cartStore.discountValue / 100.0}"
                else -> ""
            },
        )
    }
    var reason by remember { mutableStateOf(cartStore.discountReason.orEmpty()) }
    // Text that does not parse counts as 0.0, which fails the valid check.
    val numericValue = input.toDoubleOrNull() ?: 0.0
    val subtotal = cartStore.subtotal
    Dialog(onDismissRequest = onDismiss) {
        Card(shape = MaterialTheme.shapes.extraLarge, modifier = Modifier.width(420.dp)) {
            // For a percent discount, cents = subtotal × value / 100, truncated: a subtotal of
            // 2550 at 10 gives 255. For a fixed discount, 12.5 rounds to 1250. The valid check
            // requires a value above zero and, for percent, at most 100. Remove calls
            // setDiscount(null, 0, null).
            DiscountEntryContent(
                isPercent = isPercent,
                onIsPercentChange = { isPercent = it },
                input = input,
                onInputChange = { input = it },
                discountCents = if (isPercent) (subtotal * numericValue / 100).toInt() else (numericValue * 100).roundToInt(),
                subtotal = subtotal,
                initialType = initialType,
                reason = reason,
                onReasonChange = { reason = it },
                numericValue = numericValue,
                valid = numericValue > 0 && (!isPercent || numericValue <= 100),
                onRemove = {
                    cartStore.setDiscount(null, 0, null)
                    onDismiss()
                },
                onDismiss = onDismiss,
                onApply = { type, value, why ->
                    cartStore.setDiscount(type, value, why)
                    onDismiss()
                },
            )
        }
    }
}

/** Hosts [TipEntryDialogContent]: presets from the settings (percent of the discounted subtotal or amounts) or a custom amount. */
@Composable
private fun TipDialog(cartStore: CartStore, settings: PosSettings, onDismiss: () -> Unit) {
    // Any tipType other than "percentage" treats the presets as amounts.
    val isPercentPreset = settings.tipType == "percentage"
    // A preset is preselected only when no tip is set yet. getOrNull turns an out-of-range default
    // index into no selection.
    val selectedPreset = remember {
        mutableStateOf(if (cartStore.tipAmount == 0) settings.defaultTipIndex?.let { settings.tipOptions.getOrNull(it) } else null)
    }
    val customInput = remember { mutableStateOf("") }
    // Percent tips are taken from the subtotal after the discount.
    val base = cartStore.subtotal - cartStore.getDiscountAmount()
    // For a percent preset, a base of 4000 at 15 gives 600, with integer division truncating. An
    // amount preset is used as it is. With no preset, custom text in units times 100 is truncated:
    // "2.5" gives 250.
    val tipCents = selectedPreset.value?.let { if (isPercentPreset) base * it / 100 else it }
        ?: ((customInput.value.toDoubleOrNull() ?: 0.0) * 100).toInt()
    Dialog(onDismissRequest = onDismiss) {
        Card(shape = MaterialTheme.shapes.extraLarge, modifier = Modifier.width(420.dp)) {
            // selectedPreset and customInput are passed as MutableState. Writes from the content
            // recompose this dialog, which then recomputes tipCents.
            TipEntryDialogContent(
                tipCents = tipCents,
                tipOptions = settings.tipOptions,
                selectedPreset = selectedPreset,
                customInput = customInput,
                isPercentPreset = isPercentPreset,
                initialTip = cartStore.tipAmount,
                onApply = {
                    cartStore.tipAmount = it
                    onDismiss()
                },
                onDismiss = onDismiss,
            )
        }
    }
}

/** Segmented pill of the discount dialog's percent / fixed switch. */
@Composable
internal fun DiscountTypeChip(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) =
    OptionChip(text, selected, modifier, onClick)
