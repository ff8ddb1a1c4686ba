package `is`.spatula.pos.feature.cashier

// Maps a list index to the key of the item at that index.
private class ItemKeyAt<Key>(
  private val key: (Any?) -> Key,
  private val items: List<Any?>,
) : (Int) -> Key {
  /**
   * The key comes from the item, not the index; an index outside the list throws.
   */
  override fun invoke(index: Int): Key = key(items[index])
}
