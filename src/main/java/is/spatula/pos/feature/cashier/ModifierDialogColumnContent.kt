/*
 * Renders the body of a product customisation dialog: a header with the product image, name and
 * close button, a scrollable two-column grid of option cards, an optional note field, and an
 * action row with a quantity stepper and an add button. All editable state lives in MutableState
 * holders owned by the caller. This function reads their current values to draw the UI and writes
 * user changes straight back into them. Derived values such as selectedVariant,
 * allSelectedModifiers, allRemovedIngredients and canAdd arrive already computed, so they change
 * only when the caller recomputes them from that shared state. Pressing add turns the current
 * state into one CartItem for onAddToCart.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `is`.spatula.pos.R
import `is`.spatula.pos.core.network.models.Product
import `is`.spatula.pos.core.network.models.ProductVariant
import `is`.spatula.pos.ui.components.PosButton
import `is`.spatula.pos.ui.components.PosIconButton
import `is`.spatula.pos.ui.components.PhIcon
import `is`.spatula.pos.ui.components.SpatulaTextField
import java.util.UUID

// Two-column grid for variant-as-size groups, ingredients and modifier groups.

@Composable
internal fun ColumnScope.ModifierDialogColumnContent(
    noteFocusRequester: FocusRequester,
    onDismiss: () -> Unit,
    product: Product,
    hasCustomisation: Boolean,
    availableVariants: List<ProductVariant>,
    selections: MutableState<Map<String, Set<String>>>,
    expandedGroups: MutableState<Set<String>>,
    selectedVariantId: MutableState<String>,
    removedIngredientIds: MutableState<Set<String>>,
    showNote: MutableState<Boolean>,
    note: MutableState<String>,
    onAddToCart: (CartItem) -> Unit,
    existingItem: CartItem?,
    selectedVariant: ProductVariant?,
    allSelectedModifiers: List<SelectedModifier>,
    allRemovedIngredients: List<RemovedIngredient>,
    canAdd: Boolean,
    quantity: MutableState<Int>,
    unitTotal: Int,
) {
    // Stacks header, option grid, note field and action row top to bottom. The grid is the only
    // child with a weight, so it alone gives up height when space runs short.
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // ── Header ────────────────────────────────────────────────────────────
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
        ) {
            // Circular 47dp frame that clips the product image into a round avatar on the primary
            // container colour.
            Surface(
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer,
                modifier = Modifier.size(47.dp)
            ) { ProductImageContent(product = product) }
            Spacer(Modifier.width(14.dp))
            // Weight 1 gives the title block all the width left after the image, the spacer and
            // the close button. A long product label then wraps instead of pushing the close
            // button out of the row.
            Column(Modifier.weight(1f)) {
                Text(
                    product.label,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = MaterialTheme.colorScheme.onSurface
                )
                // The subtitle reflects whether the caller found any customisation for the
                // product. Without it, the dialog's only purpose is the note and quantity.
                Text(
                    text = if (hasCustomisation) "Customise this item" else "Add special instructions",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Closing only invokes onDismiss. Nothing here clears selections, quantity or the
            // note, so any reset is up to the caller.
            PosIconButton(onClick = onDismiss, modifier = Modifier.size(40.dp)) {
                PhIcon(R.drawable.ic_ph_x, "Close", tint = MaterialTheme.colorScheme.onSurfaceVariant, size = 18.dp)
            }
        }

        // ── Group cards — two-column layout ──────────────────────────────────
        // Build a flat list of (UiGroup) entries to distribute across columns.
        val allGroups: List<UiGroup> = buildList {
            // A size card appears only when there is a real choice. With one available variant or
            // none, no size group is added, and selectedVariantId keeps whatever the caller set.
            if (availableVariants.size > 1) add(UiGroup.Size)
            // Adds one card per modifier group, kept in the order the product lists them.
            product.modifierGroups.forEach { add(UiGroup.Modifier(it)) }
            // Ingredients always come last, so the removal card sits below the size and modifier
            // cards.
            if (product.ingredients.isNotEmpty()) add(UiGroup.Ingredients)
        }
        // Groups alternate between columns by index. For example, [Size, M1, M2, M3, Ingredients]
        // puts Size, M2 and Ingredients on the left and M1 and M3 on the right. Each column stacks
        // its cards independently, so the two columns can end at different heights.
        val leftCol  = allGroups.filterIndexed { i, _ -> i % 2 == 0 }
        val rightCol = allGroups.filterIndexed { i, _ -> i % 2 == 1 }

        // weight(1f, fill = false) lets the grid take only the height its cards need, capped at
        // the space the header and action row leave. verticalScroll then scrolls both columns
        // together once the cards overflow that cap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .weight(1f, fill = false)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.weight(1f)
            ) {
                // Each card gets the current selection values plus callbacks that write into the
                // same state holders. A change made in either column therefore recomposes both.
                leftCol.forEach { uiGroup ->
                    GroupCard(
                        uiGroup = uiGroup,
                        product = product,
                        selectedVariantId = selectedVariantId.value,
                        onVariantSelect = { selectedVariantId.value = it },
                        selections = selections.value,
                        onToggle = remember { SelectionToggle(selections) },
                        removedIngredientIds = removedIngredientIds.value,
                        onToggleIngredient = { id ->
                            removedIngredientIds.value =
                                if (removedIngredientIds.value.contains(id)) removedIngredientIds.value - id
                                else removedIngredientIds.value + id
                        },
                        expandedGroups = expandedGroups,
                    )
                }
            }
            // The right column is wired exactly like the left one. Any change to how a card is
            // connected must be made in both loops, or cards will behave differently depending on
            // their column.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.weight(1f)
            ) {
                rightCol.forEach { uiGroup ->
                    GroupCard(
                        uiGroup = uiGroup,
                        product = product,
                        selectedVariantId = selectedVariantId.value,
                        onVariantSelect = { selectedVariantId.value = it },
                        selections = selections.value,
                        onToggle = remember { SelectionToggle(selections) },
                        removedIngredientIds = removedIngredientIds.value,
                        onToggleIngredient = { id ->
                            removedIngredientIds.value =
                                if (removedIngredientIds.value.contains(id)) removedIngredientIds.value - id
                                else removedIngredientIds.value + id
                        },
                        expandedGroups = expandedGroups,
                    )
                }
            }
        }

        // ── Note field (when toggled) ─────────────────────────────────────────
        if (showNote.value) {
            // The focus requester is attached only while this field is composed. A caller that
            // requests focus must wait until showNote is true and the field has appeared, because
            // requesting focus on an unattached requester throws in Compose.
            SpatulaTextField(
                value        = note.value,
                onValueChange = { note.value = it },
                placeholder  = { Text("Add special instructions") },
                modifier     = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp)
                    .focusRequester(noteFocusRequester)
            )
        }

        // ── Action row ────────────────────────────────────────────────────────
        // [qty stepper] [note toggle if customisation] [ADD]
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
        ) {
            // Quantity stepper; decreasing is disabled at 1
            Surface(
                shape = CircleShape, color = Color.Transparent,
                border = BorderStroke(1.5.dp, MaterialTheme.colorScheme.outline),
                modifier = Modifier
                    .size(47.dp)
                    .clickable(enabled = quantity.value > 1) { quantity.value -= 1 }
            ) {
                // Centers the minus icon inside the 47dp outlined circle. The clickable is on the
                // surrounding Surface, so the whole circle is the touch target.
                Box(contentAlignment = Alignment.Center) {
                    PhIcon(R.drawable.ic_ph_minus, "Decrease", tint = MaterialTheme.colorScheme.onSurface, size = 18.dp)
                }
            }
            // A fixed 28dp width keeps the plus button from shifting sideways when the count grows
            // from one digit to two.
            Text(
                quantity.value.toString(),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(28.dp)
            )
            // Each tap increments quantity by one, and this code sets no upper limit. Together
            // with the minus button's guard, quantity stays at least 1 as long as the caller
            // starts it at 1 or more.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(44.dp)
                    .background(MaterialTheme.colorScheme.primary, CircleShape)
                    .clickable { quantity.value += 1 }
            ) {
                PhIcon(R.drawable.ic_ph_plus, "Increase", tint = MaterialTheme.colorScheme.onPrimary, size = 18.dp)
            }

            // Note toggle (only when product has customisation)
            if (hasCustomisation) {
                // Tapping flips showNote, which adds or removes the note field above this row. The
                // typed note stays in the note state either way, so hiding the field does not
                // discard it, and it is still sent on add.
                Surface(
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.surfaceContainerHigh,
                    modifier = Modifier
                        .size(44.dp)
                        .clickable { showNote.value = !showNote.value }
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // The pencil icon is drawn at 16dp, slightly smaller than the 18dp stepper
                        // icons, inside the 44dp rounded square.
                        PhIcon(R.drawable.ic_ph_pencil_simple, "Special instructions", tint = MaterialTheme.colorScheme.onSurfaceVariant, size = 16.dp)
                    }
                }
            }

            // ADD button
            PosButton(
                onClick = {
                    onAddToCart(CartItem(
                        lineId = existingItem?.lineId ?: UUID.randomUUID().toString(),
                        productId = product.id,
                        variantId = selectedVariantId.value,
                        productName = product.label,
                        variantName = selectedVariant?.name,
                        unitBasePrice = selectedVariant?.price ?: 0,
                        modifiers = allSelectedModifiers,
                        removedIngredients = allRemovedIngredients,
                        quantity = quantity.value,
                        note = note.value.takeIf { it.isNotBlank() },
                        hasOptions = true
                    ))
                },
                enabled  = canAdd,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp)
            ) {
                // Pressing builds the cart line. An edited item keeps its existing lineId, and a
                // new one gets a random UUID. unitBasePrice falls back to 0 when no variant is
                // selected. A blank or whitespace-only note is sent as null.
                Text("Add to cart")
            }
        }
    }
}
