/*
 * Checks that scanLocalNetwork finds a printer listening on EscPosPrinter.DEFAULT_PORT inside the
 * subnet the active network's link properties report.
 */
package `is`.spatula.pos.core.printing

import android.app.Application
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import `is`.spatula.pos.backend.PrinterStandIn
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrinterDiscoveryTest {
    @Test
    fun scanFindsAPrinterOnTheReportedLoopbackSubnet() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setLinkProperties(cm.activeNetwork, LinkProperties().apply { addLinkAddress(LinkAddress("127.0.0.1/24")) })
        // A random host in 2..254 skips .0, the device's own .1 and .255, and keeps the test from
        // depending on one fixed address.
        val host = "127.0.0.${(2..254).random()}"
        PrinterStandIn(InetAddress.getByName(host), EscPosPrinter.DEFAULT_PORT).use {
            val found = runBlocking { PrinterDiscovery.scanLocalNetwork(app) }
            // found.toString() is the failure message, listing what the scan did find.
            assertTrue(found.toString(), PrinterDiscovery.NetworkPrinter(host) in found)
        }
    }
}
