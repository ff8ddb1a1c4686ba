package `is`.spatula.pos.feature.settings

/** Item key lookup: applies [key] to the item at the given index of [items]. */
class VoidTabItemKey(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index is outside the bounds of items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
