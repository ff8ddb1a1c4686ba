/*
 * Checks that CustomerDisplayManager puts the customer screen on a presentation display once one
 * is added and that the screen follows CartStore changes. The test stores a paired session with a
 * store name and builds the API against a closed loopback port, so the store-info fetch fails. It
 * attaches the manager to a launched activity, then adds an external display flagged for
 * presentation through Robolectric's shadows. It then checks the welcome text, a cart line with
 * its totals, and the payment and completion stages.
 */
package `is`.spatula.pos.core.display

import android.app.Application
import android.hardware.display.DisplayManager
import android.view.Display
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import `is`.spatula.pos.core.network.NetworkModule
import `is`.spatula.pos.core.network.models.PairResponse
import `is`.spatula.pos.core.network.models.PairedStore
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.printing.StoreInfoRepository
import `is`.spatula.pos.core.util.ThemePreferences
import `is`.spatula.pos.core.util.formatMoney
import `is`.spatula.pos.feature.cashier.CartItem
import `is`.spatula.pos.feature.cashier.CartStore
import `is`.spatula.pos.feature.cashier.CustomerDisplayStage
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager

/** The customer screen on a presentation display added through Robolectric's display shadows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerDisplayTest {
    /**
     * An empty compose rule has no content of its own, so the nodes it finds come from what the
     * manager shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun mirrorsTheCartOnceASecondDisplayIsAdded() {
        val app = RuntimeEnvironment.getApplication()
        // The session is built from the same preferences provider the app uses, so save writes
        // where the manager reads.
        val session = DeviceSession(NetworkModule.provideDeviceSessionPrefs(app))
        session.save(PairResponse(token = "t", store = PairedStore(name = "Spatula Pizza Bar")))
        // Nothing listens here: the store-info fetch fails and the currency stays AUD.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        // The property is set before provideApiService so the service is built against this port.
        System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:$port/")
        val api = NetworkModule.provideApiService(NetworkModule.provideAuthInterceptor(session))
        val cart = CartStore()
        val manager = CustomerDisplayManager(app, cart, ThemePreferences(app), session, StoreInfoRepository(api, session))

        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { manager.attach(it) }
            assertFalse(manager.hasSecondaryDisplay)

            // A presentation display: an external one flagged for presentations.
            val id = ShadowDisplayManager.addDisplay("w960dp-h540dp", Display.TYPE_EXTERNAL)
            // The display is added first and then marked FLAG_PRESENTATION on its shadow.
            shadowOf(app.getSystemService(DisplayManager::class.java)!!.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION)
            // Polls for up to 5000 ms until the paired store name appears anywhere in the composed
            // content.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("Spatula Pizza Bar")).fetchSemanticsNodes().isNotEmpty() }
            assertTrue(manager.hasSecondaryDisplay)
            compose.onNodeWithText("Welcome to").assertExists()

            cart.addItem(CartItem(productId = "p-marg", variantId = "v-marg-s", productName = "Margherita", variantName = "Small", unitBasePrice = 1400, quantity = 2))
            compose.onNodeWithText("Margherita · Small").assertExists()
            // The line total and the order total
            compose.onAllNodesWithText(formatMoney(2800)).assertCountEquals(2)

            cart.customerDisplayStage = CustomerDisplayStage.PAYMENT
            compose.onNodeWithText("Amount to pay").assertExists()
            // The order number is set before the stage changes, so the completion screen shows
            // "Order #42".
            cart.lastOrderNumber = 42
            cart.customerDisplayStage = CustomerDisplayStage.COMPLETE
            compose.onNodeWithText("Order #42").assertExists()
        }
    }
}
