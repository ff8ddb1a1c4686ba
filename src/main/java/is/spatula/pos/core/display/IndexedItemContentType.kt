package `is`.spatula.pos.core.display

import `is`.spatula.pos.feature.cashier.CartItem

/** Maps a list index to the content type of the cart item at that index. */
class IndexedItemContentType(
    private val contentType: (CartItem) -> Any?,
    private val items: List<CartItem>,
) : (Int) -> Any? {
    /**
     * Index must be within items; otherwise List access throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
