/*
 * Renders the "All items" chip in the category row as a lazy-list item, with the total product
 * count as its badge; it stands for having no category filter at all.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import `is`.spatula.pos.R
import `is`.spatula.pos.core.network.models.Product
import `is`.spatula.pos.ui.theme.PosTokens

internal class AllItemsChipItem(
    private val products: List<Product>,
    private val selectedCategoryId: String?,
    private val onSelect: (String?) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // The chip is selected only while selectedCategoryId is null, and a tap passes null to
        // onSelect, so this chip clears any category choice.
        CategoryChip(
            label = "All items",
            count = products.size,
            accent = PosTokens.CategoryAccent.all,
            icon = R.drawable.ic_ph_storefront_fill,
            isSelected = selectedCategoryId == null,
            onClick = { onSelect(null) },
        )
    }
}
