/*
 * Turns a per-entry span function into an index-based one, passing the grid's span scope through
 * unchanged.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class LazyGridSpanLambda(
    private val span: (LazyGridItemSpanScope, MenuGridEntry) -> GridItemSpan,
    private val items: List<MenuGridEntry>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items throws, because items[index] is read directly.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
