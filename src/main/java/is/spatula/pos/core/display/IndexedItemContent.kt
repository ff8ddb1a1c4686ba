/*
 * Renders one cart line of a lazy list by index, with placement animation.
 */
package `is`.spatula.pos.core.display

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import `is`.spatula.pos.feature.cashier.CartItem

/** Item content composable provider that receives an explicit index per item. */
class IndexedItemContent(
    private val items: List<CartItem>,
    private val currency: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items. The count given to the lazy list must match this list's
        // size.
        val item = items[index]
        CustomerOrderLine(
            item = item,
            currency = currency,
            modifier = with(scope) { Modifier.animateItem() },
        )
    }
}
