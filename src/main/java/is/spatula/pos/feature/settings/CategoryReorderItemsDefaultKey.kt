package `is`.spatula.pos.feature.settings

/**
 * Returns null for every item, so this lambda never supplies an item key.
 */
object CategoryReorderItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
