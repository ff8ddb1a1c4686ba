package `is`.spatula.pos.feature.settings

/** Result of a "No Sale" action. */
sealed interface NoSaleResult {
    /**
     * Data objects give these states a readable toString and equality.
     */
    data object Idle : NoSaleResult
    data object Opening : NoSaleResult
    data object Opened : NoSaleResult
    data class Failed(val message: String) : NoSaleResult
}
