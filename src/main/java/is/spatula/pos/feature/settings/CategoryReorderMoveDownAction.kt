/*
 * A no-argument callback that asks the shared drag state to move one category a single step later.
 */
package `is`.spatula.pos.feature.settings

import `is`.spatula.pos.core.network.models.Category
import `is`.spatula.pos.ui.components.DragReorderState

internal class CategoryReorderMoveDownAction(
    private val dragState: DragReorderState<Category>,
    private val cat: Category,
    private val onReorder: (List<Category>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The category is identified by id with a step of +1, and onReorder is passed along.
        dragState.moveBy(cat.id, 1, onReorder)
    }
}
