/*
 * Shows the cart on a secondary display as a Presentation whose content is Compose UI. The manager
 * constructs it with the activity, lifecycle owner and cart dependencies, then calls show(), which
 * runs onCreate to build the view. Compose is given the activity's lifecycle, ViewModel and
 * saved-state owners. Currency is read from the manager's snapshot state.
 */
package `is`.spatula.pos.core.display

import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.Window
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.util.ThemePreferences
import `is`.spatula.pos.feature.cashier.CartStore
import `is`.spatula.pos.ui.theme.SpatulaPosTheme

/**
 * Customer-facing display Presentation. Its content view is a [ComposeView]
 * rendering the cart in the app theme.
 */
internal class CustomerPresentation(
    context: Context,
    display: Display,
    private val owner: LifecycleOwner,
    private val cartStore: CartStore,
    private val themePreferences: ThemePreferences,
    private val deviceSession: DeviceSession,
    private val manager: CustomerDisplayManager,
) : Presentation(context, display) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView below, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Use the Presentation's own Context, not the outer Activity context.
        val view = ComposeView(context).apply {
            // A Presentation is a plain Dialog with no view-tree owners, so the ComposeView
            // borrows the activity's; without a lifecycle owner the composition cannot start when
            // the view attaches.
            setViewTreeLifecycleOwner(owner)
            (owner as? ViewModelStoreOwner)?.let { setViewTreeViewModelStoreOwner(it) }
            (owner as? SavedStateRegistryOwner)?.let { setViewTreeSavedStateRegistryOwner(it) }
            setContent {
                SpatulaPosTheme(
                    primaryHex = themePreferences.primaryHex,
                    darkTheme = themePreferences.darkTheme,
                ) {
                    // manager.currency is snapshot state, so when the store-info fetch in attach()
                    // finishes, this content recomposes with the new currency.
                    CustomerDisplayContent(
                        cartStore = cartStore,
                        storeName = deviceSession.storeName,
                        currency = manager.currency,
                    )
                }
            }
        }
        setContentView(view)
    }
}
