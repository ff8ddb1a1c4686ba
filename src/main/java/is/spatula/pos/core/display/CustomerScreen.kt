package `is`.spatula.pos.core.display

/** Which screen the customer-facing display is showing. */
internal enum class CustomerScreen { IDLE, BUILDING, PAYMENT, COMPLETE }
