package `is`.spatula.pos.feature.cashier

/**
 * State for the customer-facing display mode.
 */
enum class CustomerDisplayStage { BUILDING, PAYMENT, COMPLETE }
