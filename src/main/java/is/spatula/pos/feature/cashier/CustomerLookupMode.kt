package `is`.spatula.pos.feature.cashier

/**
 * Two lookup modes the cashier can switch between in the customer tab:
 *
 *  - [Code] -- the customer provides a 4-character lookup code.
 *  - [Search] -- the cashier types a query and picks from results.
 */
sealed interface CustomerLookupMode {
    data object Code : CustomerLookupMode
    /**
     * Default mode: the view model starts in Search and returns to it on reset.
     */
    data object Search : CustomerLookupMode
}
