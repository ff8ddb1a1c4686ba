package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.Modifier

/** A modifier already selected for the item being configured. */
data class SelectedModifier(
    val modifier: Modifier,
    val quantity: Int = 1,
    val halfSide: String? = null, // which half of the item this applies to, if any
)
