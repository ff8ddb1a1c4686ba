package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import `is`.spatula.pos.core.network.models.GiftCardSummary

/** Item content of the void tab list: renders the gift card at the given index as a [GiftCardRow] followed by a spacer. */
class VoidTabItemContent(private val items: List<Any>, private val viewModel: GiftCardViewModel) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be a GiftCardSummary; anything else throws ClassCastException here.
        val summary = items[index] as GiftCardSummary
        // Keyed on summary and viewModel, so the action is rebuilt only when either changes rather
        // than on every recomposition.
        val voidAction = remember(summary, viewModel) { VoidTabSelectCardAction(summary, viewModel) }
        GiftCardRow(summary, voidAction)
        Spacer(Modifier.height(6.dp))
    }
}
