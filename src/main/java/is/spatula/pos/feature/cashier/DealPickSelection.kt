/*
 * Immutable record of one deal pick: optional product and variant ids, plus modifier choices
 * mapped to selected string sets, all empty by default.
 */
package `is`.spatula.pos.feature.cashier

internal data class DealPickSelection(
    val productId: String? = null,
    val variantId: String? = null,
    val modifierSelections: Map<String, Set<String>> = emptyMap(),
)
