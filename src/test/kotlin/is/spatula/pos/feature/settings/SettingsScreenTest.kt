package `is`.spatula.pos.feature.settings

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import `is`.spatula.pos.MainActivity
import `is`.spatula.pos.PosApp
import `is`.spatula.pos.backend.Backend
import `is`.spatula.pos.core.network.NetworkModule
import `is`.spatula.pos.core.network.models.PairRequest
import `is`.spatula.pos.core.network.models.VerifyPinRequest
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.util.ThemePreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** SettingsScreen in the app's activity, its view models from Hilt, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PosApp::class, qualifiers = "w1280dp-h800dp")
class SettingsScreenTest {
    private val backend = Backend()

    init {
        System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:${backend.start()}/")
        val session = DeviceSession(NetworkModule.provideDeviceSessionPrefs(RuntimeEnvironment.getApplication()))
        val api = NetworkModule.provideApiService(NetworkModule.provideAuthInterceptor(session))
        runBlocking { session.save(api.pair(PairRequest("123456")).data!!); api.verifyPin(VerifyPinRequest("2222")) }
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @After fun stop() = backend.stop()

    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) = compose.onAllNodesWithText(text)[0].performClick()

    @Test
    fun eachTabOpensAndUnpairingWithAManagerPinReturnsToPairing() {
        waitFor("Enter your PIN")
        "2222".forEach { tap("$it") }
        waitFor("Settings")
        tap("Settings")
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
}
