/*
 * Adapts the shift view model's toggle into a plain no-argument callback.
 */
package `is`.spatula.pos.feature.settings

internal class ShiftToggleAction(private val viewModel: ShiftViewModel) : () -> Unit {
    override fun invoke() = viewModel.toggle()
}
