/*
 * Builds one reorderable category row in a lazy list from its index. It looks up the category,
 * counts its products, and wires the move-up, move-down, drag and open callbacks. The move actions
 * and the drag modifier all work through the shared DragReorderState and report through onReorder.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import `is`.spatula.pos.core.network.models.Category
import `is`.spatula.pos.core.network.models.Product
import `is`.spatula.pos.feature.cashier.CategoryIcons
import `is`.spatula.pos.ui.components.DragReorderState
import `is`.spatula.pos.ui.components.dragReorder

class CategoryReorderIndexedItem(
    private val items: List<Category>,
    private val products: List<Product>,
    private val dragState: DragReorderState<Category>,
    private val onReorder: (List<Category>) -> Unit,
    private val onOpen: (Category) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        // Scans every product for each row; a category with no matching categoryId shows 0.
        val count = products.count { it.categoryId == category.id }
        CategoryReorderRow(
            label = category.label,
            count = count,
            color = CategoryIcons.colorFor(category.name),
            icon = CategoryIcons.iconFor(category.name),
            canMoveUp = index > 0,
            canMoveDown = index < dragState.items.size - 1,
            onMoveUp = remember(dragState, category, onReorder) {
                CategoryReorderMoveUpAction(dragState, category, onReorder)
            },
            onMoveDown = remember(dragState, category, onReorder) {
                CategoryReorderMoveDownAction(dragState, category, onReorder)
            },
            modifier = Modifier.dragReorder(dragState, category.id, onReorder),
            onOpen = { onOpen(category) },
        )
    }
}
