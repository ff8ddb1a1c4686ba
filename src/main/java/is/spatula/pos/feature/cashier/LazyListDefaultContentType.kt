package `is`.spatula.pos.feature.cashier

internal object LazyListDefaultContentType : (MenuGridEntry) -> Any? {
    /**
     * Yields null for every entry, so all entries share one content type.
     */
    override fun invoke(entry: MenuGridEntry): Any? = null
}
