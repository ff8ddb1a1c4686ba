/*
 * Drives the Cashier page and its sidebar in Compose on a 1280×800 dp screen against a local
 * Backend and a real ApiService. show() starts the Backend, pairs and signs in, optionally stops
 * the Backend, creates the view models in one ViewModelStore, sets the content, waits for the menu
 * load to end and selects "menu-main". Tests then click through the UI and check the shared
 * CartStore, MenuViewModel's state or the Backend's stored settings.
 */
package `is`.spatula.pos.feature.cashier

import android.app.Application
import android.os.Looper
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import `is`.spatula.pos.backend.Backend
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.NetworkModule
import `is`.spatula.pos.core.network.models.PairRequest
import `is`.spatula.pos.core.network.models.VerifyPinRequest
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.util.formatMoney
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Cashier page and its sidebar over the app's view models and ApiService, against the backend
 * replacement on loopback. The view models are put in the composition's store up front (the Hilt
 * graph is not built here), so hiltViewModel() finds them there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h800dp")
class CashierScreenTest {
    @get:Rule val compose = createComposeRule()
    private val backend = Backend()
    /**
     * The same CartStore is wrapped by CartStoreHolder, so assertions read the cart the screen
     * changes.
     */
    private val cart = CartStore()
    private lateinit var api: ApiService
    private lateinit var menu: MenuViewModel

    /**
     * Kept so a stopped Backend can be restarted on the port the ApiService already points to.
     */
    private var port = 0

    /** [offline]: the backend is stopped once the device is signed in, so the menu fails to load. */
    private fun show(offline: Boolean = false) {
        port = backend.start()
        System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:$port/")
        val session = DeviceSession(NetworkModule.provideDeviceSessionPrefs(RuntimeEnvironment.getApplication()))
        api = NetworkModule.provideApiService(NetworkModule.provideAuthInterceptor(session))
        runBlocking {
            session.save(safeApiCallSimple { api.pair(PairRequest("123456")) }.data!!)
            // The result is not checked; in the Backend PIN 2222 belongs to a cashier.
            safeApiCallSimple { api.verifyPin(VerifyPinRequest("2222")) }
        }
        // Stopping only now keeps pairing and sign-in working while the first menu load fails.
        if (offline) backend.stop()
        val store = ViewModelStore()
        val provider = ViewModelProvider.create(store, viewModelFactory {
            initializer { MenuViewModel(api) }
            initializer { CashierUiViewModel() }
            initializer { CartStoreHolder(cart) }
            initializer { CustomerLookupViewModel(api) }
        })
        // Every model is created through the provider before setContent, so the store already
        // holds it when the screen asks.
        menu = provider[MenuViewModel::class]
        listOf(CashierUiViewModel::class, CartStoreHolder::class, CustomerLookupViewModel::class).forEach { provider[it] }
        val owner = object : ViewModelStoreOwner { override val viewModelStore = store }
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                Row {
                    // The cashier page takes all the width the sidebar leaves.
                    Box(Modifier.weight(1f)) { CashierScreen() }
                    CashierOrderSidebar()
                }
            }
        }
        // isLoading ends whether the load succeeds or fails; offline, the screen then offers
        // Retry.
        waitFor { !menu.uiState.isLoading }
        // The lunch menu applies on weekday lunchtimes; the tests use the all-day menu.
        compose.runOnIdle { menu.selectMenu("menu-main") }
    }

    @After fun stop() = backend.stop()

    private fun waitFor(check: () -> Boolean) {
        // Each check first advances the main looper by 50 ms so posted and delayed work moves on;
        // waitUntil gives up after 5 s.
        compose.waitUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            check()
        }
    }

    private fun inDialog(text: String) = hasText(text) and hasAnyAncestor(isDialog())
    /**
     * index picks among nodes that match alike, such as the same pizza name in two builder slots.
     */
    private fun click(matcher: SemanticsMatcher, index: Int = 0) = compose.onAllNodes(matcher)[index].performClick()
    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    /**
     * Requiring a click action limits the match to tappable nodes, not plain text with the same
     * name.
     */
    private fun tile(text: String) = hasText(text) and hasClickAction()

    @Test
    fun retriesTheMenuThenListsFiltersAndAddsPlainLinesWithTotalsDiscountAndTip() {
        show(offline = true)
        // Offline, no menu item is shown.
        compose.onAllNodesWithText("Margherita").assertCountEquals(0)
        // Restarted on the old port, since the ApiService's base URL was fixed when show() built
        // it.
        backend.start(port)
        click("Retry")
        waitFor { !menu.uiState.isLoading }
        compose.runOnIdle { menu.selectMenu("menu-main") }
        compose.onNodeWithText("Margherita").assertExists()
        compose.onNodeWithText("Chips").assertExists()
        // Choosing the Drinks category hides food such as Chips.
        click(hasText("Drinks") and hasClickAction())
        compose.onNodeWithText("Cola").assertExists()
        compose.onAllNodesWithText("Chips").assertCountEquals(0)

        click(hasText("All items") and hasClickAction())
        click(tile("Chips"))
        click(tile("Cola"))
        assertEquals(listOf("Chips", "Cola"), cart.items.map { it.productName })
        // Chips goes from 1 to 3 and back to 2, so with Cola the subtotal is 2 × 600 + 400 = 1600
        // cents.
        compose.onNodeWithContentDescription("Increase Chips").performClick()
        compose.onNodeWithContentDescription("Increase Chips").performClick()
        compose.onNodeWithContentDescription("Decrease Chips").performClick()
        assertEquals(2 * 600 + 400, cart.subtotal)
        compose.onNodeWithContentDescription("Remove Cola").performClick()
        // Without Cola, 2 × 600 = 1200.
        assertEquals(1200, cart.subtotal)

        click("Discount")
        click(inDialog("Fixed \$"))
        "0.29".forEach { click(inDialog("$it")) }
        click(inDialog("Apply"))
        assertEquals(29, cart.getDiscountAmount())
        // Switching to Percent and keying 1 then 0 makes a 10% discount, 120 of 1200.
        click("Edit discount")
        click(inDialog("Percent %"))
        click(inDialog("1"))
        click(inDialog("0"))
        click(inDialog("Apply"))
        click("Tip")
        click(inDialog("Confirm")) // the settings' default preset, 10%
        assertEquals(120, cart.getDiscountAmount())
        // The tip is worked on the discounted amount: 10% of 1200 − 120 = 1080 is 108.
        assertEquals(108, cart.tipAmount)
        // The shown total is 1200 − 120 + 108 = 1188 cents.
        compose.onNodeWithText(formatMoney(1200 - 120 + 108)).assertExists()

        click("Clear")
        assertEquals(0, cart.subtotal)
        // Clear drops the discount as well as the lines.
        assertEquals(null, cart.discountType)
    }

    @Test
    fun optionsDealAndHalfHalfBuildTheirLinesAndALineEdits() {
        show()
        click(tile("Margherita"))
        // Add to cart stays disabled until both a size and the Classic choice are made.
        compose.onNode(inDialog("Add to cart")).assertIsNotEnabled()
        click(inDialog("Large ${formatMoney(1900)}"))
        compose.onNode(inDialog("Add to cart")).assertIsNotEnabled()
        click(inDialog("Classic"))
        compose.onNode(inDialog("Add to cart")).assertIsEnabled().performClick()
        assertEquals(1900, cart.subtotal)

        // Tapping the cart line reopens its builder; adding again edits that line, so one line
        // costs 1900 + 300 = 2200.
        click("Margherita · Large")
        click(inDialog("Gluten free +${formatMoney(300)}"))
        click(inDialog("Add to cart"))
        assertEquals(1, cart.items.size)
        assertEquals(2200, cart.subtotal)
        cart.clear()

        click(tile("2 large pizzas + drink"))
        // Each pizza slot lists the same names, so index 0 and 1 choose for the first and second
        // slot.
        click(inDialog("Margherita"), 0)
        click(inDialog("Pepperoni"), 1)
        click(inDialog("Cola"))
        // The deal price is fixed at 4700, and its button stays disabled until Classic is chosen.
        compose.onNode(inDialog("Add deal ${formatMoney(4700)}")).assertIsNotEnabled()
        click(inDialog("Classic"))
        click(inDialog("Add deal ${formatMoney(4700)}"))
        assertEquals(listOf("Margherita", "Pepperoni", "Cola"), cart.items.map { it.productName })
        // All three lines share one deal group id.
        assertEquals(1, cart.items.map { it.dealGroupId }.distinct().size)
        assertEquals(4700, cart.subtotal)
        cart.clear()

        // Clicks the Half & Half chip, found as the node holding both its name and a 1.
        click(hasText("Half & Half") and hasText("1"))
        // The chip also matches tile(), so index 1 is the product tile.
        click(tile("Half & Half"), 1)
        click(inDialog("Garden veg"), 0)
        click(inDialog("Pepperoni"), 1)
        // The price follows the halves chosen: Garden veg with Pepperoni is 2200 here, Margherita
        // with Garden veg 2100 below.
        click(inDialog("Add ${formatMoney(2200)}"))
        val half = cart.items.single()
        assertEquals(listOf("Garden veg", "Pepperoni"), listOf(half.halfLeftProductName, half.halfRightProductName))
        assertEquals(2200, cart.subtotal)
        cart.clear()

        // The Half & Half product tile (after the Half & Half chip) opens the same builder.
        click(hasText("Pizzas") and hasClickAction())
        click(tile("Half & Half"), 1)
        click(inDialog("Margherita"), 0)
        click(inDialog("Garden veg"), 1)
        click(inDialog("Add ${formatMoney(2100)}"))
        assertEquals("Margherita" to "Garden veg", cart.items.single().let { it.halfLeftProductName to it.halfRightProductName })
    }

    @Test
    fun attachesCustomersByNameAndCodeAndKeepsFavourites() {
        show()
        click("Add customer")
        // onNode requires a single match, so the dialog has exactly one text field; "lopez" finds
        // Ana Maria Lopez.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("lopez")
        // Results come back from the Backend asynchronously, so the test waits for the name to
        // appear.
        waitFor { compose.onAllNodes(inDialog("Ana Maria Lopez")).fetchSemanticsNodes().isNotEmpty() }
        click(inDialog("Ana Maria Lopez"))
        click(inDialog("Attach"))
        assertEquals("Ana Maria Lopez" to "0400111222", cart.customerName to cart.customerPhone)

        // The attached customer shows as name · phone, and tapping it reopens the dialog.
        click("Ana Maria Lopez · 0400111222")
        click(inDialog("Loyalty code"))
        val code = hasSetTextAction() and hasAnyAncestor(isDialog())
        // Replacement clears any earlier text in the code field.
        compose.onNode(code).performTextReplacement("zzzz")
        click(inDialog("Look up"))
        waitFor { compose.onAllNodes(inDialog("Code not found or expired")).fetchSemanticsNodes().isNotEmpty() }
        click(inDialog("Loyalty code"))
        // The lookup with "cd34" finds Ben Carter, who then replaces the attached customer.
        compose.onNode(code).performTextReplacement("cd34")
        click(inDialog("Look up"))
        waitFor { compose.onAllNodes(inDialog("Attach")).fetchSemanticsNodes().isNotEmpty() }
        click(inDialog("Attach"))
        assertEquals("Ben Carter", cart.customerName)

        compose.onNodeWithContentDescription("Options for Chips").performClick()
        click(inDialog("Add to favourites"))
        // The new favourite must reach the Backend's settings before the menu is reloaded.
        waitFor { "p-chips" in backend.settings.posFavouriteProductIds }
        // Reloading fetches the updated settings, after which the all-day menu is selected again.
        compose.runOnIdle { menu.refresh() }
        waitFor { !menu.uiState.isLoading }
        compose.runOnIdle { menu.selectMenu("menu-main") }
        // The new id is appended after the existing favourite.
        assertEquals(listOf("p-marg", "p-chips"), menu.uiState.settings?.posFavouriteProductIds)
        click(hasText("Favourites") and hasClickAction())
        compose.onNodeWithText("Chips").assertExists()
        // The Favourites filter shows only favourite products, so Cola drops out.
        compose.onAllNodesWithText("Cola").assertCountEquals(0)
    }
}
