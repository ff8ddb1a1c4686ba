/*
 * Turns an index-and-summary key function into an index-only one by looking the summary up in
 * items.
 */
package `is`.spatula.pos.feature.orders

import `is`.spatula.pos.core.network.models.OrderSummary

internal class OrderItemKey(private val key: (Int, OrderSummary) -> Any, private val items: List<OrderSummary>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
