/*
 * Turns a per-entry content-type function into an index-based one via items[index].
 */
package `is`.spatula.pos.feature.cashier

internal class LazyGridContentTypeLambda(
    private val contentType: (MenuGridEntry) -> Any?,
    private val items: List<MenuGridEntry>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
