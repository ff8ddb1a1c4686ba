package `is`.spatula.pos.feature.cashier

// Maps a list index to the content type of the item at that index.
internal class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Looks up the item at this index and gets its content type. An index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
