/*
 * Draws one cell of the cashier menu grid: it looks up the entry at the given index and chooses a
 * tile for its MenuGridEntry variant. Product, deal and half-and-half tiles each send taps to
 * onEntryTap through an EntryTapAction. That action is remembered per onEntryTap and entry, so it
 * is rebuilt only when either of them changes. Product tiles also read their category name and
 * favourite flag from MenuUiState and can open a product menu on menuViewModel. Every tile uses
 * the grid's animateItem modifier, so it animates when items move.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class MenuGridItemContent(
    private val items: List<MenuGridEntry>,
    private val state: MenuUiState,
    private val onEntryTap: (MenuGridEntry) -> Unit,
    private val menuViewModel: MenuViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must lie within items; an index out of range throws.
        when (val entry = items[index]) {
            is MenuGridEntry.ProductEntry -> {
                ProductTile(
                    product = entry.product,
                    categoryName = state.categories.find {
                        // A product whose categoryId matches no category shows an empty name. If
                        // settings or the favourites list is null, the comparison with true makes
                        // isFavourite false.
                        it.id == entry.product.categoryId
                    }?.name ?: "",
                    isFavourite = state.settings?.posFavouriteProductIds?.contains(element = entry.product.id) == true,
                    onTap = remember(onEntryTap, entry) { EntryTapAction(onEntryTap, entry) },
                    onOpenMenu = { menuViewModel.openProductMenu(entry.product) },
                    modifier = with(scope) { Modifier.animateItem() },
                )
            }

            is MenuGridEntry.DealEntry -> {
                DealTile(
                    deal = entry.deal,
                    onTap = remember(onEntryTap, entry) { EntryTapAction(onEntryTap, entry) },
                    modifier = with(scope) { Modifier.animateItem() },
                )
            }

            is MenuGridEntry.HalfHalfEntry -> {
                HalfHalfTile(
                    config = entry.config,
                    onTap = remember(onEntryTap, entry) { EntryTapAction(onEntryTap, entry) },
                    modifier = with(scope) { Modifier.animateItem() },
                )
            }
        }
    }
}
