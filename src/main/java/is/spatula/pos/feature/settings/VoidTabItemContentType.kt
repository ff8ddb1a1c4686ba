package `is`.spatula.pos.feature.settings

/** Item content type lookup: applies [contentType] to the item at the given index of [items]. */
class VoidTabItemContentType(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? { override fun invoke(index: Int): Any? = contentType(items[index]) }
