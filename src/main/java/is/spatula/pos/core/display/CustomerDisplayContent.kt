/*
 * Renders the customer-facing display: one of four screens is chosen from the cart's display stage
 * and whether the cart is empty, and the display cross-fades between screens whenever that choice
 * changes. The screen composables read the CartStore directly, so they show its current items,
 * total, hint and stage. The centred screens share one padded, centred column, while the
 * order-list screen pins the total below a scrolling list. CustomerOrderLine draws a single cart
 * line as quantity, name with variant, optional modifier summary and line total.
 */
package `is`.spatula.pos.core.display

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.feature.cashier.CartItem
import `is`.spatula.pos.feature.cashier.CartStore
import `is`.spatula.pos.feature.cashier.CustomerDisplayStage

/**
 * The customer-facing screen. The cart's [CartStore.customerDisplayStage] picks the screen; while
 * building, an empty cart shows the idle welcome.
 */
@Composable
fun CustomerDisplayContent(cartStore: CartStore, storeName: String?, currency: String) {
    // Only a BUILDING stage depends on the cart contents. An empty cart there maps to IDLE, so the
    // customer sees the welcome instead of an empty order list. The other stages map one to one.
    val screen = when (cartStore.customerDisplayStage) {
        CustomerDisplayStage.BUILDING -> if (cartStore.isEmpty) CustomerScreen.IDLE else CustomerScreen.BUILDING
        CustomerDisplayStage.PAYMENT -> CustomerScreen.PAYMENT
        CustomerDisplayStage.COMPLETE -> CustomerScreen.COMPLETE
    }
    // Rebuilt only when the store name, the cart store instance or the currency changes. Changes
    // to the cart's items do not rebuild it, because the key is the store object itself. A null
    // store name becomes the empty string.
    val content = remember(storeName, cartStore, currency) { CustomerScreenContent(storeName.orEmpty(), cartStore, currency) }
    Surface(Modifier.fillMaxSize()) {
        // The animation is keyed on the screen value, so only a change of screen fades. For
        // example, BUILDING to PAYMENT fades the order list out while the amount fades in. Adding
        // an item stays on BUILDING and does not animate.
        AnimatedContent(
            targetState = screen,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "customer-screen",
        ) { current -> content(this, current) }
    }
}

/**
 * Shared by the idle, payment and complete screens: the content is centred both ways inside 48dp
 * of padding.
 */
@Composable
private fun Centered(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().padding(48.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) { content() }
    }
}

@Composable
internal fun IdleScreen(storeName: String) = Centered {
    Text("Welcome to", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
    // With a null store name this is an empty line under "Welcome to".
    Text(storeName, style = MaterialTheme.typography.displayMedium, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
}

@Composable
internal fun BuildingScreen(cartStore: CartStore, storeName: String, currency: String) {
    val items = cartStore.items
    Column(Modifier.fillMaxSize().padding(32.dp)) {
        Text(storeName, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text("Your order", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        // weight(1f) gives the list whatever height the header and total row leave, so the total
        // stays at the bottom while long orders scroll.
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Keys come from each line's lineId. The content type comes from NullContentType,
            // which returns null, so every row shares one content type.
            items(
                count = items.size,
                key = IndexedItemKey({ it.lineId }, items),
                contentType = IndexedItemContentType(NullContentType, items),
            ) { index -> IndexedItemContent(items, currency)(this, index) }
        }
        HorizontalDivider(Modifier.padding(vertical = 16.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Total", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
            // Reads cartStore.total on each composition, so the total follows cart edits without
            // any extra state here.
            Text(formatMoney(cartStore.total, currency), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
internal fun PaymentScreen(cartStore: CartStore, currency: String) = Centered {
    Text("Amount to pay", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
    // The amount is shown large and centred. It is the same total as the order list shows.
    Text(formatMoney(cartStore.total, currency), style = MaterialTheme.typography.displayLarge, fontWeight = FontWeight.Bold)
    // The hint mirrors what the card terminal asks of the customer.
    cartStore.customerDisplayHint?.let {
        // The spacer sits inside the let block, so a null hint leaves no gap under the amount.
        Spacer(Modifier.height(16.dp))
        Text(it, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
    }
}

@Composable
internal fun CompleteScreen(orderNumber: Int?) = Centered {
    Text("Thank you!", style = MaterialTheme.typography.displayMedium, fontWeight = FontWeight.Bold)
    // With no order number only "Thank you!" shows. Otherwise it reads, for example, "Order #42".
    orderNumber?.let {
        Spacer(Modifier.height(12.dp))
        Text("Order #$it", style = MaterialTheme.typography.headlineMedium, color = MaterialTheme.colorScheme.primary)
    }
}

@Composable
internal fun CustomerOrderLine(item: CartItem, currency: String, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // The quantity is followed by a multiplication sign, for example "2×", with 12dp before
        // the name.
        Text("${item.quantity}×", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(end = 12.dp))
        Column(Modifier.weight(1f)) {
            // A null variant is dropped, so the text is either "Product · Variant" or just the
            // product name.
            Text(listOfNotNull(item.productName, item.variantName).joinToString(" · "), style = MaterialTheme.typography.titleMedium)
            // A blank summary is skipped, so no empty line is added under the name.
            if (item.modifierSummary.isNotBlank()) {
                Text(item.modifierSummary, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        // The middle column takes weight(1f), which pushes the line total to the right edge.
        Text(formatMoney(item.lineTotal, currency), style = MaterialTheme.typography.titleMedium)
    }
}
