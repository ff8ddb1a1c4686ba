/*
 * Click handler that asks the view model to select the captured order by its id.
 */
package `is`.spatula.pos.feature.orders

import `is`.spatula.pos.core.network.models.OrderSummary

internal class OrderSelectAction(
    private val viewModel: OrdersViewModel,
    private val order: OrderSummary,
) : () -> Unit {
    override fun invoke() { viewModel.selectOrder(order.id) }
}
