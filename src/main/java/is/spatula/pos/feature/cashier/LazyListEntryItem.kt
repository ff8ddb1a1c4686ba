/*
 * Renders one menu-list row by index: it looks up the entry, picks the row composable for its
 * variant, and gives each row the settings currency, a remembered tap callback and an
 * item-placement animation modifier.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Item content for the LazyColumn menu list. Dispatches on the
 *  [MenuGridEntry] variant and renders the corresponding row composable. */
internal class LazyListEntryItem(
    private val items: List<MenuGridEntry>,
    private val state: MenuUiState,
    private val onEntryTap: (MenuGridEntry) -> Unit,
) {
    /**
     * The LazyItemScope arrives as a plain argument, so scope.run is used to reach animateItem,
     * which is only available inside that scope.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // remember, keyed on onEntryTap and entry, reuses one EntryTapAction across recompositions
        // until either changes; currency falls back to "AUD" while state.settings is null.
        when (val entry = items[index]) {
            is MenuGridEntry.ProductEntry -> ProductListRow(
                product = entry.product,
                currency = state.settings?.currency ?: "AUD",
                onClick = remember(onEntryTap, entry) { EntryTapAction(onEntryTap, entry) },
                modifier = scope.run { Modifier.animateItem() },
            )
            is MenuGridEntry.DealEntry -> DealListRow(
                deal = entry.deal,
                currency = state.settings?.currency ?: "AUD",
                onClick = remember(onEntryTap, entry) { EntryTapAction(onEntryTap, entry) },
                modifier = scope.run { Modifier.animateItem() },
            )
            is MenuGridEntry.HalfHalfEntry -> HalfHalfListRow(
                config = entry.config,
                currency = state.settings?.currency ?: "AUD",
                onClick = remember(onEntryTap, entry) { EntryTapAction(onEntryTap, entry) },
                modifier = scope.run { Modifier.animateItem() },
            )
        }
    }
}
