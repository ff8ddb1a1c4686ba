package `is`.spatula.pos.core.network

import `is`.spatula.pos.core.pairing.DeviceSession
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the paired device's token as a bearer token; unpaired requests (pairing itself) go without. */
class AuthInterceptor @Inject constructor(
    private val session: DeviceSession,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = session.token
        val request = if (token.isNullOrBlank()) chain.request()
        else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        return chain.proceed(request)
    }
}
