package `is`.spatula.pos.feature.cashier

internal object LazyGridDefaultKey : (MenuGridEntry) -> Any? {
    /**
     * Yields null for every entry, so no entry supplies its own key.
     */
    override fun invoke(entry: MenuGridEntry): Any? = null
}
