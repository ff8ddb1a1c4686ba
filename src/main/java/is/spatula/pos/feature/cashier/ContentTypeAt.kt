package `is`.spatula.pos.feature.cashier

internal class ContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Looks up the item at this index and gets its content type. An index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
