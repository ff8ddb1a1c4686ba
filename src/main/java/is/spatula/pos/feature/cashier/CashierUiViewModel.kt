package `is`.spatula.pos.feature.cashier

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.models.Deal
import `is`.spatula.pos.core.network.models.HalfHalfConfig
import `is`.spatula.pos.core.network.models.Product
import javax.inject.Inject

/**
 * Holds ephemeral UI state for the Cashier screen that does not belong in [CartStore].
 *
 * - [modifierProduct]: non-null while the modifier editor is open.
 * - [editingItem]: non-null when editing an existing cart line.
 * - [showCheckout]: whether the checkout view is shown.
 * - [showCustomerLookup]: whether the customer lookup is shown.
 */
@HiltViewModel
class CashierUiViewModel @Inject constructor() : ViewModel() {

    var modifierProduct: Product? by mutableStateOf(null)

    var editingItem: CartItem? by mutableStateOf(null)

    var showCheckout: Boolean by mutableStateOf(false)
    var showCustomerLookup: Boolean by mutableStateOf(false)

    /** Non-null while a deal is being configured. */
    var dealBuilder: Deal? by mutableStateOf(null)

    /** Total of the current checkout. */
    var checkoutTotal: Int by mutableStateOf(0)

    /** Non-null while a half/half is being configured. */
    var halfHalfBuilder: HalfHalfConfig? by mutableStateOf(null)

    /**
     * Clearing editingItem marks the editor as adding a new line, so a previously edited line is
     * not the target.
     */
    fun openForNewItem(product: Product) {
        modifierProduct = product
        editingItem = null
    }

    /**
     * editingItem identifies the cart line the editor result applies to.
     */
    fun openForEdit(product: Product, item: CartItem) {
        modifierProduct = product
        editingItem = item
    }

    /**
     * Both fields are cleared together so a later openForNewItem never inherits a stale edit
     * target.
     */
    fun closeModifier() {
        modifierProduct = null
        editingItem = null
    }

    fun openDealBuilder(deal: Deal) { dealBuilder = deal }
    fun closeDealBuilder() { dealBuilder = null }

    fun openHalfHalfBuilder(config: HalfHalfConfig) { halfHalfBuilder = config }
    fun closeHalfHalfBuilder() { halfHalfBuilder = null }
}
