package `is`.spatula.pos.feature.cashier

// Default content type for list items: every item maps to null.
private object NoItemKey : Function1<Any?, Void?> {
    /**
     * Void? can only be null, so no value is ever returned.
     */
    override fun invoke(`it`: Any?): Void? = null
}
