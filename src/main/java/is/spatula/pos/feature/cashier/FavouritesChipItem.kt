/*
 * Renders the "Favourites" chip in the category row, with the number of favourite product ids as
 * its badge and "__favourites__" as its selection id.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import `is`.spatula.pos.R
import `is`.spatula.pos.ui.theme.PosTokens

internal class FavouritesChipItem(
    private val favouriteIds: Set<String>,
    private val selectedCategoryId: String?,
    private val onSelect: (String?) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // favouriteIds is a Set, so a repeated id cannot raise the count; the chip is selected
        // only when the id matches the exact string its tap sends.
        CategoryChip(
            label = "Favourites",
            count = favouriteIds.size,
            accent = PosTokens.CategoryAccent.fav,
            icon = R.drawable.ic_ph_star_fill,
            isSelected = selectedCategoryId == "__favourites__",
            onClick = { onSelect("__favourites__") },
        )
    }
}
