package `is`.spatula.pos.feature.settings

/**
 * Returns null for every valid index, whether the item is null or not.
 */
class CategoryReorderIndexedContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Items carry no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? =
        items[index]?.let { _ -> null }
}
