/*
 * Picks the customer-facing screen composable for the current CustomerScreen state. It passes
 * along the store name, cart store and currency fixed at construction.
 */
package `is`.spatula.pos.core.display

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import `is`.spatula.pos.feature.cashier.CartStore

/** Top-level content composable for the customer-facing display. */
internal class CustomerScreenContent(
    private val storeName: String,
    private val cartStore: CartStore,
    private val currency: String,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, current: CustomerScreen) {
        when (current) {
            CustomerScreen.IDLE -> IdleScreen(storeName)
            CustomerScreen.BUILDING -> BuildingScreen(cartStore, storeName, currency)
            CustomerScreen.PAYMENT -> PaymentScreen(cartStore, currency)
            // The completion screen gets only the last order number, not the cart lines.
            CustomerScreen.COMPLETE -> CompleteScreen(cartStore.lastOrderNumber)
        }
    }
}
