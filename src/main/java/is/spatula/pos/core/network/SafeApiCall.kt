package `is`.spatula.pos.core.network

import `is`.spatula.pos.core.network.models.ApiError
import `is`.spatula.pos.core.network.models.ApiResponse
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonElement
import retrofit2.HttpException

/**
 * Runs one backend call and never throws (coroutine cancellation still propagates). An I/O failure
 * becomes `NETWORK_ERROR`; an HTTP error keeps the code and message of the backend's envelope, or
 * `HTTP_<status>` when the body holds none.
 */
suspend fun <T> safeApiCallSimple(call: suspend () -> ApiResponse<T>): ApiResponse<T> = try {
    call()
} catch (e: CancellationException) {
    throw e
} catch (e: HttpException) {
    val body = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
    val error = body?.let {
        runCatching { NetworkModule.json.decodeFromString<ApiResponse<JsonElement>>(it).error }.getOrNull()
    }
    ApiResponse(false, null, error ?: ApiError("HTTP_${e.code()}", e.message()))
} catch (e: IOException) {
    ApiResponse(false, null, ApiError("NETWORK_ERROR", e.message ?: "Network error"))
} catch (e: Exception) {
    ApiResponse(false, null, ApiError("UNKNOWN_ERROR", e.message ?: e.javaClass.simpleName))
}
