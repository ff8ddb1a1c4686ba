/*
 * A reusable click handler that sends its category's id to onSelect each time it is invoked.
 */
package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.Category

internal class CategoryTapAction(
    private val onSelect: (String?) -> Unit,
    private val cat: Category,
) : () -> Unit {
    override fun invoke() {
        onSelect(cat.id)
    }
}
