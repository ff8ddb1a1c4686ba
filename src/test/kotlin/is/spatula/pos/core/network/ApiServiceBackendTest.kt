/*
 * Checks that the ApiService built by NetworkModule talks to a local Backend over loopback. Each
 * test points the "pos.apiBaseUrl" system property at a port and only then builds the service, so
 * the property must be set before provideApiService runs. The first test runs a refused pair, a
 * refused PIN check, a good pair that is saved into DeviceSession, and an accepted PIN, showing
 * that the Backend's error codes survive safeApiCallSimple. The second aims at a port with nothing
 * listening and expects NETWORK_ERROR.
 */
package `is`.spatula.pos.core.network

import android.app.Application
import `is`.spatula.pos.backend.Backend
import `is`.spatula.pos.core.network.models.PairRequest
import `is`.spatula.pos.core.network.models.VerifyPinRequest
import `is`.spatula.pos.core.pairing.DeviceSession
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's ApiService, built by NetworkModule, against the backend replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiServiceBackendTest {
    /**
     * Built lazily from the app's session preferences; the same instance feeds the auth
     * interceptor, so a later save() changes what requests carry.
     */
    private val session by lazy {
        DeviceSession(NetworkModule.provideDeviceSessionPrefs(RuntimeEnvironment.getApplication()))
    }

    private fun api(port: Int): ApiService {
        // Set before provideApiService is called so the new service targets this port.
        System.setProperty("pos.apiBaseUrl", "http://127.0.0.1:$port/")
        return NetworkModule.provideApiService(NetworkModule.provideAuthInterceptor(session))
    }

    @Test
    fun pairsThenSendsTheDeviceTokenAndKeepsBackendErrorCodes() = runBlocking {
        val backend = Backend()
        val api = api(backend.start())
        try {
            // The Backend rejects "000000", so the call fails with the Backend's own INVALID_CODE
            // code rather than a generic one.
            val bad = safeApiCallSimple { api.pair(PairRequest("000000")) }
            assertFalse(bad.success)
            assertEquals("INVALID_CODE", bad.error?.code)
            // Before pairing the backend refuses the device; after it the token goes along.
            assertEquals("UNAUTHORIZED", safeApiCallSimple { api.verifyPin(VerifyPinRequest("2222")) }.error?.code)
            val paired = safeApiCallSimple { api.pair(PairRequest("123456")) }
            assertEquals("Spatula Pizza Bar", paired.data?.store?.name)
            // Saving the pair result into the session the interceptor reads is what lets the next
            // verifyPin pass.
            session.save(paired.data!!)
            val pin = safeApiCallSimple { api.verifyPin(VerifyPinRequest("2222")) }
            assertTrue(pin.success)
            assertEquals("cashier", pin.data?.role)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun nothingListeningGivesNetworkError() = runBlocking {
        // Binding port 0 picks a free loopback port, and use closes the socket at once, leaving a
        // port with nothing listening.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val response = safeApiCallSimple { api(port).getSettings() }
        assertFalse(response.success)
        assertEquals("NETWORK_ERROR", response.error?.code)
    }
}
