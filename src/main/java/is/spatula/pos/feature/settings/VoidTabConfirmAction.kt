/*
 * Wraps the view model's void confirmation as a no-argument callback.
 */
package `is`.spatula.pos.feature.settings

class VoidTabConfirmAction(
    private val viewModel: GiftCardViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.confirmVoid()
}
