/*
 * Renders the "Half & Half" chip in the category row, with halfHalfCount as its badge and
 * "__halfhalf__" as its selection id.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import `is`.spatula.pos.R

internal class HalfHalfChipItem(
    private val halfHalfCount: Int,
    private val selectedCategoryId: String?,
    private val onSelect: (String?) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Selection is a plain string comparison with the value the tap sends, so any other id,
        // null included, leaves this chip unselected.
        CategoryChip(
            label = "Half & Half",
            count = halfHalfCount,
            accent = Color(0xFF5B7A8C),
            icon = R.drawable.ic_ph_arrows_split,
            isSelected = selectedCategoryId == "__halfhalf__",
            onClick = { onSelect("__halfhalf__") },
        )
    }
}
