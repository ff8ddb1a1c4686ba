/*
 * Checks the end-of-day report screen against two orders placed today: the payment breakdown and
 * revenue, an empty day reached by stepping back, a stale day's reply being dropped, and a print
 * that leaves out a section turned off in the end-of-day print preferences. The default time zone
 * is changed for the test and restored afterwards.
 */
package `is`.spatula.pos.feature.report

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import `is`.spatula.pos.core.di.eodPrintPreferences
import `is`.spatula.pos.core.preferences.EodSection
import `is`.spatula.pos.feature.orders.PairedApp
import `is`.spatula.pos.feature.settings.PrinterApp
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = PrinterApp::class, qualifiers = "w1280dp-h800dp")
class ReportScreenTest {
    @get:Rule val app = PairedApp()
    /**
     * Captured when the test instance is built, before the test body changes the default.
     */
    private val zone = TimeZone.getDefault()

    @After fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun todayReflectsTheOrdersAnEmptyDayShowsZerosAndPrintingLeavesOutATurnedOffSection() {
        // The tablet keeps the store's time, so "today" is the store's day.
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"))
        app.order("cash", "pickup", "Ada", "v-marg-l" to 1, "v-cola" to 2)
        app.order("card", "dine_in", "Bob", "v-pep-s" to 1, table = "2")
        val ui = app.compose
        val vm = app.show<ReportViewModel> { ReportScreen() }
        app.until { !vm.uiState.loading && vm.uiState.report?.summary?.totalOrders == 2 }
        val r = vm.uiState.report!!
        // The cash order is a large margherita and two colas, 1900 plus 2 x 400, which gives 2700;
        // the card order is 1600, and net revenue is their sum, 4300.
        assertEquals(listOf(2700, 1, 1600, 1), with(r.paymentBreakdown) { listOf(cash.total, cash.count, card.total, card.count) })
        assertEquals(4300, r.revenue.netTotal)
        assertEquals("Cola", r.topSellingItems.first().name)
        ui.onNodeWithText("2x Cola").assertExists()

        // Yesterday's report answers only after the day before's, and is dropped.
        val dayBefore = vm.uiState.selectedDate.minusDays(2)
        // Only yesterday's date is held. The first Previous asks for it and waits; the second asks
        // for the day before, which answers with no orders. After release, the late reply for
        // yesterday must not replace the day before's report.
        app.api.held += dayBefore.plusDays(1).toString()
        ui.onNodeWithText("Previous").performClick()
        ui.onNodeWithText("Previous").performClick()
        app.until { !vm.uiState.loading && vm.uiState.report?.summary?.totalOrders == 0 }
        app.api.release()
        ui.waitForIdle()
        assertEquals(dayBefore.toString(), vm.uiState.report!!.date)
        assertEquals(0, vm.uiState.report!!.revenue.netTotal)
        ui.onNodeWithText("Today").performClick()
        app.until { !vm.uiState.loading && vm.uiState.report?.summary?.totalOrders == 2 }
        // From today, moving to the next day leaves the screen on today.
        vm.goToNextDay()
        assertTrue(vm.uiState.isToday)

        RuntimeEnvironment.getApplication().eodPrintPreferences.setSection(EodSection.TopSellers, false)
        val printer = app.printer()
        ui.onNodeWithText("Print").performClick()
        app.until { vm.printMessage != null }
        ui.onNodeWithText("Report sent to Counter").assertExists()
        val printed = printer.text()
        assertTrue(printed.contains("Spatula Pizza Bar"))
        // With top sellers turned off, no line of the printout names Cola, even though it is the
        // day's top seller.
        assertFalse(printed.contains("Cola"))
    }
}
