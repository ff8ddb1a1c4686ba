package `is`.spatula.pos.core.display

/** Default content type for list items: always null. */
object NullContentType : (Any?) -> Any? {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Any? = null
}
