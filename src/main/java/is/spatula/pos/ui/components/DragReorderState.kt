package `is`.spatula.pos.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * State for [dragReorder]. It holds a live, re-orderable copy of the list being dragged so a
 * dragged item visibly swaps with its neighbours while the finger moves (plain positioning, no
 * animation), and the final order is reported once on release.
 *
 * Each visible item registers its bounds (by a stable string key); the dragged item follows the
 * pointer, and crossing a neighbour's bounds reorders the live list. When a drag ends [onReordered]
 * is called once with the current order, so a tap (no drag) never fires an order-change event.
 */
class DragReorderState<T>(
    initialItems: List<T>,
    private val key: (T) -> String,
) {
    /** Live, possibly reordered copy of the list. Render this, and use its order on drag end. */
    var items by mutableStateOf(initialItems)
        private set

    var draggingKey by mutableStateOf<String?>(null)
        private set

    /** True while an item is pressed and held within the touch slop. Items set this via [setPressed]. */
    var isAnyItemPressed by mutableStateOf(false)
        private set

    /** Current pointer position in grid coordinates, moved by the drag deltas. */
    private var pointerPosition by mutableStateOf(Offset.Zero)

    /** Grid-coordinate bounds of each item, registered by key from its `onGloballyPositioned`. */
    private val bounds = mutableStateMapOf<String, Rect>()

    /** Adopt external list changes, but only when not dragging (don't fight the live reorder). */
    fun syncItems(newItems: List<T>) {
        // During a drag the new list is dropped, not queued, so a later call is needed to adopt
        // it.
        if (draggingKey == null) items = newItems
    }

    fun registerBounds(itemKey: String, rect: Rect) {
        // Entries are overwritten but never removed, so keys of items no longer in the list can
        // remain.
        bounds[itemKey] = rect
    }

    fun isDragging(itemKey: String): Boolean = draggingKey == itemKey

    /**
     * Example: slot centre (50, 50) and pointer at (80, 60) give an offset of (30, 10).
     */
    fun offsetFor(itemKey: String): Offset {
        if (draggingKey != itemKey) return Offset.Zero
        // Before the item's first layout there are no bounds, so it stays unshifted.
        val rect = bounds[itemKey] ?: return Offset.Zero
        // Offset the item's laid-out position by the pointer's displacement from its centre, so
        // it tracks the pointer 1:1.
        return pointerPosition - rect.center
    }

    /** Centre of the lifted item in grid coordinates, or null when nothing is being dragged. */
    fun draggedCenter(): Offset? =
        if (draggingKey != null) pointerPosition else null

    internal fun start(itemKey: String) {
        draggingKey = itemKey
        // Start at the item's centre so the lifted tile stays put until the first drag delta.
        pointerPosition = bounds[itemKey]?.center ?: Offset.Zero
    }

    internal fun drag(delta: Offset) {
        pointerPosition += delta
        val dragging = draggingKey ?: return
        // The dragged key is excluded. If rects overlap, the first entry in map order wins.
        val target = bounds.entries.firstOrNull { (k, rect) ->
            k != dragging && rect.contains(pointerPosition)
        }?.key ?: return
        val from = items.indexOfFirst { key(it) == dragging }
        val to = items.indexOfFirst { key(it) == target }
        // A key left in bounds for an item no longer in the list resolves to -1 and causes no
        // move.
        if (from != -1 && to != -1 && from != to) {
            val reordered = items.toMutableList()
            // This is a move, not a swap: in [A, B, C, D], dragging A onto C gives [B, C, A, D].
            reordered.add(to, reordered.removeAt(from))
            items = reordered
        }
    }

    internal fun end(onReordered: (List<T>) -> Unit) {
        draggingKey = null
        // This fires on every end or cancel, even when nothing moved after the long press.
        onReordered(items)
    }

    internal fun setPressed(pressed: Boolean) {
        isAnyItemPressed = pressed
    }

    /** Move [itemKey] by [delta] positions, clamped to the list bounds, and report the new order.
     *  No-op when the item is missing or already at the edge. */
    fun moveBy(itemKey: String, delta: Int, onReordered: (List<T>) -> Unit) {
        val from = items.indexOfFirst { key(it) == itemKey }
        if (from == -1) return
        // An empty list has already returned above, so the range is never inverted. Example: with
        // five items, from 3 and delta 4 give 4.
        val to = (from + delta).coerceIn(0, items.size - 1)
        if (to == from) return
        val reordered = items.toMutableList()
        reordered.add(to, reordered.removeAt(from))
        items = reordered
        onReordered(items)
    }
}
