/*
 * Renders the choices a product must have settled before it can fill a deal slot: an optional size
 * picker, then one labelled chip row per required modifier group. It holds no state of its own.
 * Current picks come in through selection, and taps go out through onSelectVariant and
 * onToggleModifier, so the caller must update selection for the chips to change.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import `is`.spatula.pos.core.network.models.DealSlot
import `is`.spatula.pos.core.network.models.Modifier
import `is`.spatula.pos.core.network.models.ModifierGroup
import `is`.spatula.pos.core.network.models.Product
import `is`.spatula.pos.core.network.models.ProductVariant

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AnimatedVisibilityScope.RequiredOptionsCardContent(
    forcedVariant: ProductVariant?,
    product: Product,
    slot: DealSlot,
    currency: String,
    selection: DealPickSelection,
    onSelectVariant: (String?) -> Unit,
    onToggleModifier: (ModifierGroup, Modifier) -> Unit,
) {
    // Size section first, then required groups, each 12dp apart and left aligned.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The size picker is shown only when the slot doesn't fix the variant and there is a choice.
        if (forcedVariant == null && product.variants.size > 1) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = "Size",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                )
                // FlowRow wraps the chips onto extra lines when they overflow the card width.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    sizeOptions(product, slot, currency, selection, onSelectVariant)
                }
            }
        }

        // Optional groups are skipped and the order follows product.modifierGroups. With a single
        // variant and no required groups, this column renders nothing.
        product.modifierGroups.filter { it.isRequired }.forEach { group ->
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = group.label,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The group is passed along so the toggle callback knows which group the
                    // tapped modifier belongs to.
                    groupOptions(group, currency, selection, onToggleModifier)
                }
            }
        }
    }
}
