package `is`.spatula.pos.core.display

import `is`.spatula.pos.feature.cashier.CartItem

/** Maps a list index to the key of the cart item at that index. */
class IndexedItemKey(
    private val key: (CartItem) -> Any,
    private val items: List<CartItem>,
) : (Int) -> Any {
    /**
     * Index must be within items; otherwise List access throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
