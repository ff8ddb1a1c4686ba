/*
 * Renders a non-draggable preview chip for the category at a given index in a lazy list.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import `is`.spatula.pos.core.network.models.Category
import `is`.spatula.pos.core.network.models.Product
import `is`.spatula.pos.feature.cashier.CategoryIcons

class CategoryReorderItemsChipContent(
    private val items: List<Category>,
    private val products: List<Product>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        // The count is the number of products whose categoryId equals this category's id. The
        // colour and icon are chosen from the category name, not the label.
        val count = products.count { it.categoryId == category.id }
        PreviewCategoryChip(category.label, count, CategoryIcons.colorFor(category.name), CategoryIcons.iconFor(category.name))
    }
}
