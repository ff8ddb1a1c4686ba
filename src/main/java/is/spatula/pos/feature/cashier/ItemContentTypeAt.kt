package `is`.spatula.pos.feature.cashier

// Maps a list index to the content type of the item at that index.
private class ItemContentTypeAt<Type>(
  private val contentType: (Any?) -> Type,
  private val items: List<Any?>,
) : (Int) -> Type {
  /**
   * Looks up the item first; an index outside the list throws.
   */
  override fun invoke(index: Int): Type = contentType(items[index])
}
