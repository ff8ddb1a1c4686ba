/*
 * Tracks a print job's progress; only the failed state carries a message.
 */
package `is`.spatula.pos.feature.cashier

sealed interface PrintState {
    data object Idle : PrintState
    data object Printing : PrintState
    data object Sent : PrintState
    data class Failed(val message: String) : PrintState
}
