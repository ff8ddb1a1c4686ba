package `is`.spatula.pos.feature.cashier

// Maps a list index to the key of the item at that index.
internal class ItemKeyAt<Key>(
    private val key: (Any?) -> Key,
    private val items: List<Any?>,
) : (Int) -> Key {
    /**
     * Looks up the item at this index and keys it: the key comes from the item, not the index. An
     * index outside items throws.
     */
    override fun invoke(index: Int): Key = key(items[index])
}
