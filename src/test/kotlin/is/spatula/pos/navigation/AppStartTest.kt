/*
 * Runs the whole app start against an in-process Backend. The test binds it to a free loopback
 * port, passes that address to the app through the pos.apiBaseUrl system property before launching
 * MainActivity, and stops it in finally whatever the outcome. Every step drives the UI only by
 * tapping on-screen keys and waiting for visible text. A rejected pairing code or PIN is tried
 * before the accepted one, and each screen change is awaited before the next tap.
 */
package `is`.spatula.pos.navigation

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import `is`.spatula.pos.MainActivity
import `is`.spatula.pos.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The real MainActivity against the backend replacement: pairing, staff sign-in, pages showing current data, lock. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Enters a code one character at a time by tapping the first clickable node whose text is that
     * character, so a keypad must be on screen. For "000000" it taps the 0 key six times.
     */
    private fun type(digits: String) = digits.forEach {
        compose.onAllNodes(hasText(it.toString()) and hasClickAction()).onFirst().performClick()
    }

    /**
     * Polls for up to 10 seconds until at least one node matches, since server replies arrive
     * asynchronously. waitUntil fails the test if the time runs out.
     */
    private fun await(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun pairsSignsInAndLocks() {
        val backend = Backend()
        System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:${backend.start()}/")
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.onNodeWithText("Pair this device").assertExists()
                type("000000")
                await(hasText("Invalid or expired code", substring = true))

                type("123456")
                await(hasText("Spatula Pizza Bar"))
                compose.onNodeWithText("Confirm").performClick()
                compose.onNodeWithText("Enter your PIN").assertExists()
                // The brand colour from the pairing response must already be in the activity's
                // theme preferences by the time the PIN screen shows.
                scenario.onActivity { assertEquals("#D9480F", it.themePreferences.primaryHex) }

                type("9999")
                await(hasText("Invalid PIN"))
                type("2222")
                await(hasText("CC"))
                // Requires the role to appear as plain text, not as a button.
                compose.onNode(hasText("Cashier") and !hasClickAction()).assertExists()
                // A cash sale shows on Orders without Refresh; the all-day menu holds Chips at any hour.
                await(hasText("All day") and hasClickAction())
                listOf("All day", "Chips").forEach { compose.onNode(hasText(it) and hasClickAction()).performClick() }
                listOf("Checkout", "Cash", "Cash received").forEach { compose.onNodeWithText(it).performClick() }
                await(hasText("Order #1001"))
                compose.onNodeWithText("New order").performClick()
                compose.onNode(hasText("Orders") and hasClickAction()).performClick()
                await(hasText("#1001", substring = true))

                compose.onNodeWithContentDescription("Toggle theme").performClick()
                scenario.onActivity { assertTrue(it.themePreferences.darkTheme) }
                // Opens every page by its label in enum entry order. The clock-in steps that
                // follow run on whichever page is opened last.
                PosPage.entries.forEach { compose.onNode(hasText(it.label) and hasClickAction()).performClick() }
                // Carl clocks in on Settings → General; after the lock, Maria's General tab shows her own shift.
                await(hasText("Clock in") and isEnabled())
                compose.onNodeWithText("Clock in").performClick()
                await(hasText("You are clocked in"))

                compose.onNodeWithContentDescription("Lock").performClick()
                await(hasText("Enter your PIN"))
                type("1111")
                await(hasText("MM"))
                compose.onNode(hasText("Settings") and hasClickAction()).performClick()
                await(hasText("You are not clocked in"))
                compose.onNodeWithText("Clock in").assertExists()
            }
        } finally {
            backend.stop()
        }
    }
}
