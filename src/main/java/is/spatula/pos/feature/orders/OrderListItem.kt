/*
 * Draws one order summary row and marks it selected when its id matches the state's selected order
 * id. Clicks go to the view model's selectOrder.
 */
package `is`.spatula.pos.feature.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import `is`.spatula.pos.core.network.models.OrderSummary

internal class OrderListItem(
    private val items: List<OrderSummary>,
    private val state: OrdersUiState,
    private val viewModel: OrdersViewModel,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val summary = items[index]
        OrderRow(
            summary = summary,
            selected = summary.id == state.selectedOrderId,
            onClick = OrderSelectAction(viewModel, summary),
            modifier = Modifier.animateItem(),
        )
        // A divider goes below every row except the last of state.filteredOrders, so with 3
        // orders, rows 0 and 1 get one and row 2 does not.
        if (index < state.filteredOrders.lastIndex) {
            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)
        }
    }
}
