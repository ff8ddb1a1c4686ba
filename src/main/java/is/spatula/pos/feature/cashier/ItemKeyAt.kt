package `is`.spatula.pos.feature.cashier

private class ItemKeyAt(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Looks up the item at this index and keys it. An index outside items throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
