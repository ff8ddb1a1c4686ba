/*
 * Wraps the view model's balance-tab reset as a no-argument callback.
 */
package `is`.spatula.pos.feature.settings

class BalanceTabResetAction(
    private val viewModel: GiftCardViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.resetBalance()
}
