package `is`.spatula.pos.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntOffset

/**
 * Makes any item of a grid long-press draggable onto a new position. The grid lays out in order, so
 * the dragged item is shifted visually (via `offset`) to follow the pointer; crossing a neighbour's
 * bounds swaps it in the live [DragReorderState.items] (plain positioning — no animation). On release
 * the final order is reported once.
 *
 * Two gesture handlers are installed on the same item:
 *  - **Press tracking** — while a finger is held down without moving beyond the touch slop,
 *    [DragReorderState.isAnyItemPressed] is true.
 *  - **Long-press, then drag** — lifts the item, which follows the pointer until released.
 *
 * Register the same [itemKey] the [DragReorderState] derives from the item. The order is reported
 * only at the end of a drag, so a tap fires no reorder events.
 */
fun <T> Modifier.dragReorder(
    state: DragReorderState<T>,
    itemKey: String,
    onReordered: (List<T>) -> Unit,
): Modifier {
    val offset = state.offsetFor(itemKey) // read so the item re-compositions as it tracks the pointer
    // onGloballyPositioned sits before offset, so the registered bounds are the item's laid-out
    // slot without the drag shift. offsetFor relies on that to measure the pointer from the slot's
    // centre.
    return this
        .onGloballyPositioned { coords ->
            state.registerBounds(itemKey, Rect(coords.positionInParent(), Size(coords.size.width.toFloat(), coords.size.height.toFloat())))
        }
        .offset { IntOffset(offset.x.toInt(), offset.y.toInt()) }
        // Press tracking: observe the press on the Initial pass (before any child can consume it)
        // and keep the pressed flag while the finger stays within the touch slop. Releasing or
        // moving further clears it.
        .pointerInput(itemKey) {
            awaitEachGesture {
                // requireUnconsumed = false raises the pressed flag even when another handler has
                // already consumed the down event.
                val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                state.setPressed(true)
                while (true) {
                    val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                    val change = event.changes.firstOrNull { it.id == down.id }
                    if (change == null || !change.pressed) break // released (a tap)
                    // Distance is measured from the down point, not the previous event, so slow
                    // creep still ends the press once it adds up past the slop.
                    if ((change.position - down.position).getDistance() > viewConfiguration.touchSlop) break // moved beyond the slop
                }
                state.setPressed(false)
            }
        }
        // Long-press, then drag.
        .pointerInput(itemKey) {
            // Both handlers are keyed on itemKey, so a new key restarts them. Cancel takes the
            // same path as end, so an interrupted drag still reports the live order.
            detectDragGesturesAfterLongPress(
                onDragStart = { state.start(itemKey) },
                onDragEnd = { state.end(onReordered) },
                onDragCancel = { state.end(onReordered) },
                onDrag = { change, drag ->
                    change.consume()
                    state.drag(drag)
                },
            )
        }
}
