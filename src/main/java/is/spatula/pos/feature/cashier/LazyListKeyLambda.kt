/*
 * Turns a per-entry key function into an index-based one via items[index].
 */
package `is`.spatula.pos.feature.cashier

internal class LazyListKeyLambda(
    private val key: (MenuGridEntry) -> Any,
    private val items: List<MenuGridEntry>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
