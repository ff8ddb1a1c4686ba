/*
 * Renders the "Deals" chip in the category row, with dealCount as its badge and "__deals__" as its
 * selection id.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import `is`.spatula.pos.R

internal class DealsChipItem(
    private val dealCount: Int,
    private val selectedCategoryId: String?,
    private val onSelect: (String?) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // The chip is selected only when selectedCategoryId equals the same "__deals__" string
        // that its tap sends, so both literals must match.
        CategoryChip(
            label = "Deals",
            count = dealCount,
            accent = Color(0xFFB84B3E),
            icon = R.drawable.ic_ph_gift,
            isSelected = selectedCategoryId == "__deals__",
            onClick = { onSelect("__deals__") },
        )
    }
}
