/*
 * Exposes the unpair view model's backspace handler as a no-argument callback.
 */
package `is`.spatula.pos.feature.settings

internal class UnpairBackspaceAction(private val viewModel: UnpairViewModel) : () -> Unit {
    override fun invoke() = viewModel.onBackspace()
}
