/*
 * Renders one order detail line as a Compose row inside a lazy item scope, with a void button when
 * allowed. The instance holds the whole item list and looks up its row by index when invoked as an
 * extension on LazyItemScope, so the index must lie within items. Tapping the button hands that
 * row's item back through onVoidItem, and this class changes no state itself.
 */
package `is`.spatula.pos.feature.orders

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import `is`.spatula.pos.core.network.models.OrderDetailItem
import `is`.spatula.pos.core.util.formatMoney

class OrderDetailItemContent(
    private val items: List<OrderDetailItem>,
    private val voidable: Boolean,
    private val onVoidItem: (OrderDetailItem) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the name column all the width left over by the price and button,
            // which pushes those to the right edge.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // Puts the quantity before the name, so quantity 2 and name Latte show as "2x
                // Latte".
                Text(
                    text = "${item.quantity}x ${item.productName}",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                // A null variantName leaves the column with only the name line.
                item.variantName?.let { v ->
                    Text(
                        text = v,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            Text(
                text = item.totalPrice.formatMoney(),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
            )
            // When voidable is false no button is drawn, so onVoidItem can never fire from this
            // row.
            if (voidable) {
                IconButton(
                    onClick = { onVoidItem(item) },
                    modifier = Modifier.size(32.dp),
                ) {
                    Icon(
                        Icons.Default.Undo,
                        contentDescription = "Void item",
                        tint = MaterialTheme.colorScheme.error,
                        modifier = Modifier.size(18.dp),
                    )
                }
            }
        }
    }
}
