package `is`.spatula.pos.feature.cashier

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Tiny ViewModel that exposes the singleton [CartStore] to Compose screens,
 * so every screen holding it shares the same running order.
 */
class CartStoreHolder @Inject constructor(
    val cartStore: CartStore,
) : ViewModel()
