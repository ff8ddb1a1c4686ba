package `is`.spatula.pos.feature.cashier

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Tiny ViewModel that exposes the singleton [CartStore] to Compose screens,
 * so every screen holding it shares the same running order.
 */
@HiltViewModel
class CartStoreHolder @Inject constructor(
    val cartStore: CartStore,
) : ViewModel()
