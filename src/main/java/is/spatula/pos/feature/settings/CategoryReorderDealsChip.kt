/*
 * Renders the preview chip for deals, showing the deal count passed in at construction.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import `is`.spatula.pos.R

internal class CategoryReorderDealsChip(
    private val dealCount: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The accent colour is a fixed ARGB literal rather than a PosTokens accent.
        PreviewCategoryChip("Deals", dealCount, Color(0xFFB84B3E), R.drawable.ic_ph_gift)
    }
}
