/*
 * Renders the preview chip for favourites, labelled with the favourite count passed in at
 * construction.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import `is`.spatula.pos.R
import `is`.spatula.pos.ui.theme.PosTokens

internal class CategoryReorderFavouriteChip(
    private val favouriteCount: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The colour comes from the PosTokens favourite accent, and the icon is the filled star
        // drawable.
        PreviewCategoryChip("Favourites", favouriteCount, PosTokens.CategoryAccent.fav, R.drawable.ic_ph_star_fill)
    }
}
