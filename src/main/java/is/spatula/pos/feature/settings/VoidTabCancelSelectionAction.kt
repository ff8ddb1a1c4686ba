/*
 * Wraps the view model's void-selection cancel as a no-argument callback.
 */
package `is`.spatula.pos.feature.settings

class VoidTabCancelSelectionAction(
    private val viewModel: GiftCardViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.cancelVoidSelection()
}
