/*
 * Walks table T1 through a walk-in on the tables screen and back. After four tables load, tapping
 * T1, typing a name and pressing Seat must leave T1 seated with one booking under that name. Free
 * table must then reopen it with no bookings.
 */
package `is`.spatula.pos.feature.tables

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import `is`.spatula.pos.feature.orders.PairedApp
import `is`.spatula.pos.feature.settings.PrinterApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PrinterApp::class, qualifiers = "w1280dp-h800dp")
class TablesScreenTest {
    @get:Rule val app = PairedApp()

    @Test
    fun seatingAWalkInMarksTheTableSeatedAndFreeingOpensIt() {
        val ui = app.compose
        val vm = app.show<TablesViewModel> { TablesScreen() }
        app.until { vm.uiState.tables.size == 4 }
        // Re-reads the table list on each call, so every check sees the current uiState rather
        // than a snapshot taken before the taps.
        fun t1() = vm.uiState.tables.first { it.name == "T1" }
        ui.onNodeWithText("T1").performClick()
        ui.onNodeWithText("Name").performTextInput("Walk In")
        ui.onNodeWithText("Seat").performClick()
        app.until { t1().status == "seated" }
        assertEquals("Walk In", t1().currentBookings.single().customerName)
        ui.onNodeWithText("T1").performClick()
        ui.onNodeWithText("Free table").performClick()
        app.until { t1().status == "open" && !vm.uiState.isBusy }
        assertEquals(emptyList<Any>(), t1().currentBookings)
    }
}
