package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/** The backend's envelope around every answer: `{success, data, error{code, message}}`. */
@Serializable
data class ApiResponse<T>(
    val success: Boolean = false,
    val data: T? = null,
    val error: ApiError? = null,
)

/** Error block of the envelope; [code] is machine-readable (e.g. `INVALID_PIN`, `NETWORK_ERROR`). */
@Serializable
data class ApiError(
    val code: String = "",
    val message: String? = null,
)
