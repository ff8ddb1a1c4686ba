/*
 * Renders the preview chip for all items, whose count is the number of products supplied at
 * construction.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import `is`.spatula.pos.R
import `is`.spatula.pos.core.network.models.Product
import `is`.spatula.pos.ui.theme.PosTokens

internal class CategoryReorderAllChip(
    private val products: List<Product>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The count is the size of the whole product list regardless of category, so an empty list
        // shows zero.
        PreviewCategoryChip("All items", products.size, PosTokens.CategoryAccent.all, R.drawable.ic_ph_storefront_fill)
    }
}
