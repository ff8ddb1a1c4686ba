/*
 * Sends a "cancel" key to the terminal session of the step awaiting a card.
 */
package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.TerminalKeyRequest

internal suspend fun CheckoutViewModel.sendCancelKey(current: CheckoutStep.AwaitingCard) =
        apiService.terminalSendKey(current.sessionId, TerminalKeyRequest("cancel"))
