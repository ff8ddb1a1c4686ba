/*
 * Builds the cashier menu page and the small tiles and rows it is drawn from. CashierScreen reads
 * menu state from MenuViewModel and keeps the category filter and the grid or list toggle in
 * saveable local state. It derives the visible entries by merging products, deals and half & half
 * configs and filtering them by the chosen chip. Taps go through one handler that either adds a
 * plain product to the cart store or asks CashierUiViewModel to open a builder. Each builder
 * dialog is composed below the page while its CashierUiViewModel field is non-null, and each
 * writes its result to the cart store before closing itself. ProductTile, DealTile and
 * HalfHalfTile share MenuTile, and the three list rows share MenuListRow.
 */
package `is`.spatula.pos.feature.cashier

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.R
import `is`.spatula.pos.core.network.models.Deal
import `is`.spatula.pos.core.network.models.HalfHalfConfig
import `is`.spatula.pos.core.network.models.Product
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.ui.components.PhIcon
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosIconButton
import `is`.spatula.pos.ui.components.PosOutlinedButton
import `is`.spatula.pos.ui.theme.PosTokens

/** Cashier page: menu pills, category chips, the menu grid or list, and the item dialogs. */
@Composable
fun CashierScreen() {
    val menuViewModel: MenuViewModel = hiltViewModel()
    val cashierUi: CashierUiViewModel = hiltViewModel()
    val cartStore = hiltViewModel<CartStoreHolder>().cartStore
    val state = menuViewModel.uiState
    // null = All items; "__favourites__", "__deals__" and "__halfhalf__" are the fixed chips.
    var selectedCategoryId by rememberSaveable { mutableStateOf<String?>(null) }
    // asList chooses the LazyColumn list over the adaptive grid; rememberSaveable keeps both it
    // and the category filter across configuration changes.
    var asList by rememberSaveable { mutableStateOf(false) }
    // Remembered once, so every chip gets the same lambda instance on each recomposition instead
    // of a new one.
    val onSelect: (String?) -> Unit = remember { { selectedCategoryId = it } }
    // Favourite ids come from POS settings; with no settings loaded the set is empty, so the
    // Favourites chip shows nothing.
    val favouriteIds = state.settings?.posFavouriteProductIds.orEmpty().toSet()
    // Recomputed only when the menu state or the filter changes. Products come first, then deals,
    // then half & half configs, and filtering keeps that order. For example, with category "c1"
    // selected only entries whose categoryIds contain "c1" remain, while Favourites keeps products
    // only, never deals or half & half configs.
    val entries = remember(state, selectedCategoryId) {
        val all = state.products.map { MenuGridEntry.ProductEntry(it) } +
            state.deals.map { MenuGridEntry.DealEntry(it) } +
            state.halfHalfConfigs.map { MenuGridEntry.HalfHalfEntry(it) }
        when (selectedCategoryId) {
            null -> all
            "__favourites__" -> all.filter { it is MenuGridEntry.ProductEntry && it.id in favouriteIds }
            "__deals__" -> all.filterIsInstance<MenuGridEntry.DealEntry>()
            "__halfhalf__" -> all.filterIsInstance<MenuGridEntry.HalfHalfEntry>()
            else -> all.filter { selectedCategoryId in it.categoryIds }
        }
    }
    // Products without options go straight into the cart; everything else opens its builder.
    // A half & half builder product opens the half & half config that covers its category.
    val onEntryTap: (MenuGridEntry) -> Unit = remember(cashierUi, cartStore, menuViewModel) {
        { entry ->
            when (entry) {
                is MenuGridEntry.ProductEntry -> {
                    val p = entry.product
                    val v = p.cheapestVariant
                    // This only matches when the product is flagged as a half & half builder; the
                    // first config whose categoryIds include the product's categoryId wins.
                    val halfHalf = menuViewModel.uiState.halfHalfConfigs.firstOrNull { p.isHalfHalfBuilder && p.categoryId in it.categoryIds }
                    // The branches are checked in order: a sold-out product does nothing, and a
                    // half & half match wins over options. Only a product without options and with
                    // at least one variant is added directly, priced at its cheapest variant, so a
                    // product with neither options nor variants also does nothing.
                    if (p.isSoldOut) Unit
                    else if (halfHalf != null) cashierUi.openHalfHalfBuilder(halfHalf)
                    else if (p.hasOptions) cashierUi.openForNewItem(p)
                    else if (v != null) cartStore.addItem(
                        CartItem(productId = p.id, variantId = v.id, productName = p.label, variantName = v.name, unitBasePrice = v.price),
                    )
                }
                is MenuGridEntry.DealEntry -> cashierUi.openDealBuilder(entry.deal)
                is MenuGridEntry.HalfHalfEntry -> cashierUi.openHalfHalfBuilder(entry.config)
            }
        }
    }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            state.menus.forEach { menu ->
                OptionChip(menu.label, menu.id == state.selectedMenuId) {
                    // Switching menu also clears the category filter, so the page returns to All
                    // items instead of keeping a chip id chosen under the previous menu.
                    menuViewModel.selectMenu(menu.id)
                    selectedCategoryId = null
                }
            }
            // The weight pushes the view toggle to the far right, after the menu pills.
            Spacer(Modifier.weight(1f))
            PosIconButton(onClick = { asList = !asList }) {
                // The icon and its description name the view the button switches to, not the one
                // currently shown.
                PhIcon(if (asList) R.drawable.ic_ph_squares_four else R.drawable.ic_ph_list, if (asList) "Grid view" else "List view", size = 20.dp)
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(vertical = 12.dp)) {
            item { AllItemsChipItem(state.products, selectedCategoryId, onSelect)(this) }
            item { FavouritesChipItem(favouriteIds, selectedCategoryId, onSelect)(this) }
            // The Deals and Half & half chips appear only when there is at least one of each; All
            // items and Favourites are always present.
            if (state.deals.isNotEmpty()) item { DealsChipItem(state.deals.size, selectedCategoryId, onSelect)(this) }
            if (state.halfHalfConfigs.isNotEmpty()) {
                item { HalfHalfChipItem(state.halfHalfConfigs.size, selectedCategoryId, onSelect)(this) }
            }
            // Keyed by category id so chips keep their identity when the category list changes. A
            // chip's count is the number of products whose categoryId equals it, so deals and half
            // & half configs are not counted.
            items(state.categories, key = { it.id }) { cat ->
                CategoryChip(
                    label = cat.label,
                    count = state.products.count { it.categoryId == cat.id },
                    accent = CategoryIcons.colorFor(cat.name),
                    icon = CategoryIcons.iconFor(cat.name),
                    isSelected = selectedCategoryId == cat.id,
                    onClick = remember(onSelect, cat) { CategoryTapAction(onSelect, cat) },
                )
            }
        }
        val error = state.error
        // The spinner and the error pane only replace the menu while allProducts is empty; once
        // anything has loaded, a later reload or error leaves the existing menu on screen. Loading
        // is checked before the error, so while loading continues with nothing loaded the spinner
        // shows even if an error is set.
        when {
            state.isLoading && state.allProducts.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            error != null && state.allProducts.isEmpty() -> Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(error, color = MaterialTheme.colorScheme.error)
                Spacer(Modifier.height(12.dp))
                // The pane stays until allProducts is non-empty or error is null, per the
                // conditions above.
                PosButton(onClick = menuViewModel::refresh) { Text("Retry") }
            }
            asList -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                val entryItem = LazyListEntryItem(entries, state, onEntryTap)
                // Items in both layouts are keyed by entry id, so ids must be unique across
                // products, deals and half & half configs, because lazy layouts reject duplicate
                // keys.
                items(
                    count = entries.size,
                    key = LazyListKeyLambda({ it.id }, entries),
                    contentType = LazyListContentTypeLambda(LazyListDefaultContentType, entries),
                ) { entryItem(this, it) }
            }
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(150.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                val gridItem = MenuGridItemContent(entries, state, onEntryTap, menuViewModel)
                items(
                    count = entries.size,
                    key = LazyGridKeyLambda({ it.id }, entries),
                    // Every entry takes one cell.
                    span = LazyGridSpanLambda({ _, _ -> GridItemSpan(1) }, entries),
                    contentType = LazyGridContentTypeLambda(LazyGridDefaultContentType, entries),
                ) { gridItem(this, it) }
            }
        }
    }

    // The deal and half & half builder dialogs receive this currency, falling back to AUD when no
    // settings are loaded.
    val currency = state.settings?.currency ?: "AUD"
    // Each dialog block below is independent and draws whenever its field is non-null, so closing
    // a dialog means clearing that field through the view model.
    cashierUi.modifierProduct?.let { product ->
        ModifierDialog(product, cashierUi.editingItem, onDismiss = cashierUi::closeModifier) { item ->
            // An edited line is replaced in place; a new one merges with an identical line.
            if (cashierUi.editingItem != null) cartStore.updateItem(item.lineId) { item } else cartStore.addItem(item)
            cashierUi.closeModifier()
        }
    }
    cashierUi.dealBuilder?.let { deal ->
        DealBuilderDialog(deal, state.allProducts, currency, onDismiss = cashierUi::closeDealBuilder) { lines ->
            lines.forEach(cartStore::addItem)
            cashierUi.closeDealBuilder()
        }
    }
    cashierUi.halfHalfBuilder?.let { config ->
        HalfHalfBuilderDialog(config, state.allProducts, currency, onDismiss = cashierUi::closeHalfHalfBuilder) { line ->
            cartStore.addItem(line)
            cashierUi.closeHalfHalfBuilder()
        }
    }
    // This dialog is driven by productMenu on MenuViewModel; setting it back to null is what
    // closes it.
    menuViewModel.productMenu?.let { product ->
        val close = { menuViewModel.productMenu = null }
        // Remembered per product, so the same action is reused while that product's dialog stays
        // open.
        val toggle = remember(product) { ToggleFavouriteAction(menuViewModel, MenuGridEntry.ProductEntry(product)) }
        Dialog(onDismissRequest = close) {
            Card(shape = MaterialTheme.shapes.extraLarge, modifier = Modifier.width(340.dp)) {
                Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(product.label, style = MaterialTheme.typography.headlineSmall)
                    PosButton(onClick = { toggle(); close() }, modifier = Modifier.fillMaxWidth()) {
                        // The label reads favouriteIds from the current settings, so it offers
                        // removal when the product is already listed.
                        Text(if (product.id in favouriteIds) "Remove from favourites" else "Add to favourites")
                    }
                    PosOutlinedButton(onClick = close, modifier = Modifier.fillMaxWidth()) { Text("Cancel") }
                }
            }
        }
    }
}

/**
 * Draws a category filter chip with its icon, label and product count. A selected chip fills with
 * the category accent and turns its icon and text white; an unselected chip uses the neutral
 * surface and tints only the icon with the accent.
 */
@Composable
internal fun CategoryChip(
    label: String,
    count: Int,
    accent: Color,
    @DrawableRes icon: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(14.dp),
        color = if (isSelected) accent else MaterialTheme.colorScheme.surfaceContainerHigh,
        contentColor = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface,
    ) {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            PhIcon(icon, null, tint = if (isSelected) Color.White else accent, size = 18.dp)
            Text(label, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
            Text("$count", style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * Grid tile for a product, with its category photo, a star when it is a favourite, and an options
 * button. A sold-out product shows soldOutMessage, or "Sold out" when that is null, and its card
 * is disabled. Otherwise the price is the cheapest variant formatted without an explicit currency,
 * or blank when there is no variant.
 */
@Composable
internal fun ProductTile(
    product: Product,
    categoryName: String,
    isFavourite: Boolean,
    onTap: () -> Unit,
    onOpenMenu: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val price = if (product.isSoldOut) product.soldOutMessage ?: "Sold out" else product.cheapestVariant?.price?.formatMoney().orEmpty()
    MenuTile(product.label, price, onTap, modifier, enabled = !product.isSoldOut) {
        Image(
            painterResource(CategoryIcons.photoFor(categoryName)),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        if (isFavourite) {
            PhIcon(R.drawable.ic_ph_star_fill, "Favourite", Modifier.align(Alignment.TopStart).padding(8.dp), PosTokens.CategoryAccent.fav, 18.dp)
        }
        // The options icon has its own click handler, so tapping it opens the product menu instead
        // of running the card's tap action.
        PhIcon(
            R.drawable.ic_ph_dots_three_vertical, "Options for ${product.label}",
            Modifier.align(Alignment.TopEnd).clickable(onClick = onOpenMenu).padding(8.dp), Color.White, 20.dp,
        )
    }
}

/**
 * Grid tile for a deal: its fixed deal price, with a gift icon in place of a photo.
 */
@Composable
internal fun DealTile(deal: Deal, onTap: () -> Unit, modifier: Modifier = Modifier) {
    MenuTile(deal.label, deal.price.formatMoney(), onTap, modifier) {
        PhIcon(R.drawable.ic_ph_gift, null, Modifier.align(Alignment.Center), Color(0xFFB84B3E), 40.dp)
    }
}

/**
 * Grid tile for a half & half config, priced from its cheapest variant and blank when it has none.
 */
@Composable
internal fun HalfHalfTile(config: HalfHalfConfig, onTap: () -> Unit, modifier: Modifier = Modifier) {
    MenuTile(config.label, config.cheapestVariant?.price?.formatMoney().orEmpty(), onTap, modifier) {
        PhIcon(R.drawable.ic_ph_arrows_split, null, Modifier.align(Alignment.Center), Color(0xFF5B7A8C), 40.dp)
    }
}

/**
 * Shared card layout for every grid tile: a 96dp art area filled by the caller's BoxScope content,
 * then the label cut to two lines with an ellipsis, then the price. With enabled false the card
 * ignores taps.
 */
@Composable
private fun MenuTile(
    label: String,
    price: String,
    onTap: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    art: @Composable BoxScope.() -> Unit,
) {
    Card(onClick = onTap, enabled = enabled, shape = RoundedCornerShape(16.dp), modifier = modifier) {
        Box(Modifier.fillMaxWidth().height(96.dp), content = art)
        Column(Modifier.padding(12.dp)) {
            Text(label, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(price, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * List row for a product. The price text follows the same sold-out rule as ProductTile but is
 * formatted in the given currency, and sold-out rows are disabled.
 */
@Composable
internal fun ProductListRow(product: Product, currency: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val price = product.cheapestVariant?.price
    MenuListRow(
        product.label,
        if (product.isSoldOut) product.soldOutMessage ?: "Sold out" else price?.let { formatMoney(it, currency) }.orEmpty(),
        onClick, modifier, !product.isSoldOut,
    )
}

/**
 * List row for a deal, showing its fixed price in the given currency.
 */
@Composable
internal fun DealListRow(deal: Deal, currency: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    MenuListRow(deal.label, formatMoney(deal.price, currency), onClick, modifier)

/**
 * List row for a half & half config, priced from its cheapest variant, blank when it has none.
 */
@Composable
internal fun HalfHalfListRow(config: HalfHalfConfig, currency: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    MenuListRow(config.label, config.cheapestVariant?.price?.let { formatMoney(it, currency) }.orEmpty(), onClick, modifier)

/**
 * Shared full-width row: the label's weight takes all spare width, which keeps the price at the
 * right edge.
 */
@Composable
private fun MenuListRow(label: String, price: String, onClick: () -> Unit, modifier: Modifier, enabled: Boolean = true) {
    Surface(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
        modifier = modifier.fillMaxWidth(),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            Text(price, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
