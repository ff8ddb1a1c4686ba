package `is`.spatula.pos.feature.settings

// Default content type for list items: no content type for any item.
object VoidTabItemsDefaultLambda : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so no item gets a content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
