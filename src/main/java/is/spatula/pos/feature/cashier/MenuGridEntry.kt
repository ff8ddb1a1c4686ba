/*
 * Wraps products, deals and half-half configurations behind one interface, so code that shows the
 * menu can sort and filter by category without knowing which kind of entry it holds. Each variant
 * reads its id, order, label and categories straight from the wrapped model on every access, so
 * entries always reflect that model.
 */
package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.Deal
import `is`.spatula.pos.core.network.models.HalfHalfConfig
import `is`.spatula.pos.core.network.models.Product

/** A unified view over the three different kinds of menu entries the grid can show. */
sealed interface MenuGridEntry {
    val id: String
    val sortOrder: Int
    val label: String

    /** Category IDs this entry belongs to. */
    val categoryIds: Set<String>

    data class ProductEntry(val product: Product) : MenuGridEntry {
        override val id: String get() = product.id
        override val sortOrder: Int get() = product.sortOrder
        override val label: String get() = product.label
        // A product has a single categoryId, so this always yields a one-element set.
        override val categoryIds: Set<String> get() = setOf(product.categoryId)
    }

    data class DealEntry(val deal: Deal) : MenuGridEntry {
        override val id: String get() = deal.id
        override val sortOrder: Int get() = deal.sortOrder
        override val label: String get() = deal.label
        /**
         * A null categoryId yields an empty set rather than a set holding null.
         */
        override val categoryIds: Set<String> get() = setOfNotNull(deal.categoryId)
    }

    data class HalfHalfEntry(val config: HalfHalfConfig) : MenuGridEntry {
        override val id: String get() = config.id
        override val sortOrder: Int get() = config.sortOrder
        override val label: String get() = config.label
        /**
         * Duplicate category IDs in the config collapse to one entry here.
         */
        override val categoryIds: Set<String> get() = config.categoryIds.toSet()
    }
}
