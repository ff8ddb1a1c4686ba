/*
 * Runs the real application and MainActivity against the backend on loopback. The device is paired
 * before the activity starts, and each test signs in by tapping PIN digits. The tests then walk
 * the Settings tabs, reorder menu products, or find and identify a network printer, checking each
 * outcome by the text or layout it leaves on screen. waitFor and tap find nodes by their text, so
 * the tests depend on the exact labels shown.
 */
package `is`.spatula.pos.feature.settings

import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import `is`.spatula.pos.MainActivity
import `is`.spatula.pos.PosApp
import `is`.spatula.pos.backend.Backend
import `is`.spatula.pos.backend.PrinterStandIn
import `is`.spatula.pos.core.network.NetworkModule
import `is`.spatula.pos.core.network.models.PairRequest
import `is`.spatula.pos.core.network.models.VerifyPinRequest
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.printing.EscPosPrinter
import `is`.spatula.pos.core.util.ThemePreferences
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** SettingsScreen in the app's activity, its view models from Hilt, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PosApp::class, qualifiers = "w1280dp-h800dp")
class SettingsScreenTest {
    private val backend = Backend()

    /**
     * Property initializers and init run in declaration order, so the backend is started, the
     * session paired and PIN 2222 verified before the activity rule below is created.
     */
    init {
        System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:${backend.start()}/")
        val session = DeviceSession(NetworkModule.provideDeviceSessionPrefs(RuntimeEnvironment.getApplication()))
        val api = NetworkModule.provideApiService(NetworkModule.provideAuthInterceptor(session))
        runBlocking { session.save(api.pair(PairRequest("123456")).data!!); api.verifyPin(VerifyPinRequest("2222")) }
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @After fun stop() = backend.stop()

    /**
     * Substring match with a five-second limit, so it also finds labels that carry more text, such
     * as an address inside a row.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Clicks the first node in the list with exactly this text, so where a label appears more than
     * once, only that first one is pressed.
     */
    private fun tap(text: String) = compose.onAllNodesWithText(text)[0].performClick()

    private fun signIn() {
        waitFor("Enter your PIN")
        "2222".forEach { tap("$it") }
        waitFor("Settings")
    }

    @Test
    fun eachTabOpensAndUnpairingWithAManagerPinReturnsToPairing() {
        signIn()
        tap("Settings")
        // Each tab label is paired with a text its content shows once opened; waitFor fails the
        // test if that text does not appear within five seconds.
        for ((tab, shows) in listOf(
            "Display" to "Dark theme", "Menu order" to "All items", "Printers" to "Counter · Default",
            "Payment terminal" to "No terminal paired", "Gift cards" to "Issue gift card", "Notifications" to "Coming soon",
            "Staff" to "Maria Manager", "About" to "Spatula Pizza Bar", "General" to "Clock in",
        )) {
            tap(tab)
            waitFor(shows)
        }
        tap("Unpair")
        waitFor("Manager PIN to unpair")
        "1111".forEach { tap("$it") }
        waitFor("Pairing code")
    }

    @Test
    fun aCategorysProductsMoveInMenuOrderAndTheCashierPageFollows() {
        signIn()
        tap("All day") // the lunch menu applies on weekday lunchtimes; the test orders the all-day menu
        tap("Settings")
        tap("Menu order")
        waitFor("Pizzas")
        compose.onNodeWithContentDescription("Order Pizzas products").performClick()
        compose.onNodeWithContentDescription("Move Margherita down").performClick()
        tap("Cashier")
        tap("Pizzas")
        // Requiring a click action as well as the text picks the product tile over other nodes
        // with the same name; its left edge gives its place in the row.
        fun left(name: String) = compose.onNode(hasText(name) and hasClickAction()).fetchSemanticsNode().boundsInRoot.left
        assertTrue(left("Pepperoni") < left("Margherita"))
    }

    @Test
    fun aFoundNetworkPrinterPrintsItsIdentificationSlip() {
        val cm = compose.activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setLinkProperties(cm.activeNetwork, LinkProperties().apply { addLinkAddress(LinkAddress("127.0.0.1/24")) })
        // Drawn from 2..254, so it is never the device's own 127.0.0.1.
        val host = "127.0.0.${(2..254).random()}"
        PrinterStandIn(InetAddress.getByName(host), EscPosPrinter.DEFAULT_PORT).use { stand ->
            signIn()
            tap("Settings")
            tap("Printers")
            tap("Add printer")
            tap("Network (find on this network)")
            waitFor(host)
            // Another run's stand-in may be found too: the Identify of this host's row.
            val found = compose.onAllNodes(hasText("127.0.0.", substring = true) and hasAnyAncestor(isDialog())).fetchSemanticsNodes()
            // The Identify buttons are taken to come in the same order as the address rows in the
            // dialog, so the host's row index picks its button.
            compose.onAllNodesWithText("Identify")[found.indexOfFirst { it.config[SemanticsProperties.Text][0].text == host }].performClick()
            waitFor("Identification slip sent")
            // ISO-8859-1 maps every byte to one character, so the host address can be searched for
            // in the raw job bytes.
            compose.waitUntil(5000) { stand.jobs.any { String(it, Charsets.ISO_8859_1).contains(host) } }
        }
    }
}
