/*
 * Draws one item of a lazy list when called with that item's scope and index. It looks up the
 * entry at the index, draws it as a customer result row and adds a gap below it, and a tap selects
 * that result in the view model.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import `is`.spatula.pos.core.network.models.CustomerSearchResult

// Renders one search result row; tapping it selects that result.
internal class CustomerSearchItemContent(
  private val items: List<Any?>,
  private val viewModel: CustomerLookupViewModel,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    with(scope) {
      // Each index this is called with must hold a CustomerSearchResult, or the cast throws.
      val result = items[index] as CustomerSearchResult
      CustomerResultRow(
        result = result,
        onClick = remember(viewModel, result) { { viewModel.selectSearchResult(result) } },
      )
      Spacer(Modifier.height(6.dp))
    }
  }
}
