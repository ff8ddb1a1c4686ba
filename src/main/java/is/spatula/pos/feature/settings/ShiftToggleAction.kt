package `is`.spatula.pos.feature.settings

/**
 * Lets the toggle be passed wherever a no-argument callback is expected.
 */
internal class ShiftToggleAction(private val receiver: ShiftViewModel) : () -> Unit {
    override fun invoke() = receiver.toggle()
}
