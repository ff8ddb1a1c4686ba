/*
 * Wraps the view model's issue-tab reset as a no-argument callback.
 */
package `is`.spatula.pos.feature.settings

class IssueTabResetAction(
    private val viewModel: GiftCardViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.resetIssue()
}
