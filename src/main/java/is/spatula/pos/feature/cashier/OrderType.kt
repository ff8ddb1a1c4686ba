/*
 * Lists the three ways an order can be taken: pickup, dine-in or delivery.
 */
package `is`.spatula.pos.feature.cashier

enum class OrderType { PICKUP, DINE_IN, DELIVERY }
