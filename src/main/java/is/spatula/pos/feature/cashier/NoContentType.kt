package `is`.spatula.pos.feature.cashier

// Default content type for list items: every item has none.
internal object NoContentType : (Any?) -> Nothing? {
  /**
   * Every item gets null, so all items share one content type.
   */
  override fun invoke(item: Any?) = null
}
