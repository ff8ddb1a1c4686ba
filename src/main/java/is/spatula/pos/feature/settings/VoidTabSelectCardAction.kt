/*
 * Click callback that selects a card for voiding only when its status is exactly "active". Any
 * other status does nothing.
 */
package `is`.spatula.pos.feature.settings

import `is`.spatula.pos.core.network.models.GiftCardSummary

class VoidTabSelectCardAction(
    private val card: GiftCardSummary,
    private val viewModel: GiftCardViewModel,
) : () -> Unit {
    override fun invoke() {
        if (card.status == "active") viewModel.selectForVoid(card)
    }
}
