/*
 * Renders the preview chip for half-and-half items with the count given at construction.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import `is`.spatula.pos.R

internal class CategoryReorderHalfHalfChip(
    private val halfHalfCount: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Uses a fixed ARGB colour literal rather than a theme token, together with the
        // split-arrows drawable.
        PreviewCategoryChip("Half & Half", halfHalfCount, Color(0xFF5B7A8C), R.drawable.ic_ph_arrows_split)
    }
}
