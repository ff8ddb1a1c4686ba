/*
 * Gives every row a null content type; indexing first throws on an out-of-range index.
 */
package `is`.spatula.pos.feature.orders

import `is`.spatula.pos.core.network.models.OrderSummary

internal class OrderContentType(private val items: List<OrderSummary>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? { items[index]; return null }
}
