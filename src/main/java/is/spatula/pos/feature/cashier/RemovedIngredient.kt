package `is`.spatula.pos.feature.cashier

/** An ingredient the customer asked to leave off a line. */
data class RemovedIngredient(val id: String, val name: String)
