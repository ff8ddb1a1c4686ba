/*
 * Wraps the view model's redeem-tab reset as a no-argument callback.
 */
package `is`.spatula.pos.feature.settings

class RedeemTabResetAction(
    private val viewModel: GiftCardViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.resetRedeem()
}
