package `is`.spatula.pos.feature.settings

/**
 * Returns null for every item, so all items share one content type.
 */
object CategoryReorderItemsDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
