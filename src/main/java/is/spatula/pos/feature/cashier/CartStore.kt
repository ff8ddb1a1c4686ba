package `is`.spatula.pos.feature.cashier

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton in-memory cart. Shared via Hilt so every screen that needs it
 * receives the same instance. Reset by [clear].
 */
@Singleton
class CartStore @Inject constructor() {

    /**
     * Snapshot list: every add, remove or index assignment notifies Compose readers, which is why
     * lines are replaced with copies rather than changed in place.
     */
    val items = mutableStateListOf<CartItem>()

    var orderType: OrderType by mutableStateOf(OrderType.PICKUP)
    var tableNumber: String? by mutableStateOf(null)

    /** Customer metadata attached to the order */
    var customerName: String? by mutableStateOf(null)
    var customerPhone: String? by mutableStateOf(null)
    var deliveryAddress: String? by mutableStateOf(null)
    var orderNote: String? by mutableStateOf(null)

    // ── Discount ──────────────────────────────────────────────────────────────
    /** "percent" | "fixed" | null */
    var discountType: String? by mutableStateOf(null)
    var discountValue: Int by mutableStateOf(0)       // amount (fixed) or % (percent)
    var discountReason: String? by mutableStateOf(null)

    /**
     * Integer maths truncates, and the result is clamped to 0..subtotal. For example, 10% of 1999
     * gives 199, and 150% of 1000 gives 1000. Any type other than "percent" or "fixed" yields no
     * discount.
     */
    fun getDiscountAmount(): Int = when (discountType) {
        "percent" -> (subtotal * discountValue / 100).coerceIn(0, subtotal)
        "fixed"   -> discountValue.coerceIn(0, subtotal)
        else      -> 0
    }

    // ── Tip ───────────────────────────────────────────────────────────────────
    var tipAmount: Int by mutableStateOf(0)

    // ── Customer display sync (multi-screen) ──────────────────────────────────
    var customerDisplayStage: CustomerDisplayStage by mutableStateOf(CustomerDisplayStage.BUILDING)
    var customerDisplayHint: String? by mutableStateOf(null)

    // ── Order number of the most recent completed sale ────────────────────────
    var lastOrderNumber: Int? by mutableStateOf(null)

    /** Total number of items across all line items (accounting for qty). */
    val itemCount: Int get() = items.sumOf { it.quantity }

    /** Pre-discount subtotal. */
    val subtotal: Int get() = items.sumOf { it.lineTotal }

    /** Order total as the customer pays it: subtotal less discount, plus tip. */
    val total: Int get() = subtotal - getDiscountAmount() + tipAmount

    val isEmpty: Boolean get() = items.isEmpty()

    // ── Mutations ─────────────────────────────────────────────────────────────

    /**
     * Adds [newItem]. If an existing line has the same [CartItem.mergeKey] the quantity is
     * incremented instead of appending a duplicate row.
     */
    fun addItem(newItem: CartItem) {
        // Only the first matching line is merged into. It keeps its own lineId and other fields,
        // and only the quantity is summed.
        val idx = items.indexOfFirst { it.mergeKey() == newItem.mergeKey() }
        if (idx >= 0) {
            val existing = items[idx]
            items[idx] = existing.copy(quantity = existing.quantity + newItem.quantity)
        } else {
            items.add(newItem)
        }
    }

    /**
     * Replaces the item identified by [lineId] with the result of [transform].
     */
    fun updateItem(lineId: String, transform: CartItem.() -> CartItem) {
        // An unknown lineId is a silent no-op.
        val idx = items.indexOfFirst { it.lineId == lineId }
        if (idx >= 0) items[idx] = items[idx].transform()
    }

    fun incrementQuantity(lineId: String) {
        updateItem(lineId) { copy(quantity = quantity + 1) }
    }

    fun decrementQuantity(lineId: String) {
        val idx = items.indexOfFirst { it.lineId == lineId }
        if (idx < 0) return
        val item = items[idx]
        // A line at quantity 1 or less is removed rather than left at 0.
        if (item.quantity <= 1) {
            items.removeAt(idx)
        } else {
            items[idx] = item.copy(quantity = item.quantity - 1)
        }
    }

    fun removeItem(lineId: String) {
        // Removes every line with this id, not just the first.
        items.removeAll { it.lineId == lineId }
    }

    fun clear() {
        items.clear()
        orderType = OrderType.PICKUP
        tableNumber = null
        customerName = null
        customerPhone = null
        deliveryAddress = null
        orderNote = null
        discountType = null
        discountValue = 0
        discountReason = null
        tipAmount = 0
    }

    /**
     * Values are stored unvalidated. Clamping happens only when getDiscountAmount reads them.
     */
    fun setDiscount(type: String?, value: Int, reason: String?) {
        discountType = type
        discountValue = value
        discountReason = reason
    }
}
