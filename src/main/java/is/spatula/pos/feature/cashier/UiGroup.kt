/*
 * Size and Ingredients are single fixed groups, while Modifier wraps one ModifierGroup, so there
 * can be many.
 */
package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.ModifierGroup

sealed class UiGroup {
    object Size : UiGroup()
    object Ingredients : UiGroup()
    data class Modifier(val group: ModifierGroup) : UiGroup()
}
