/*
 * Decoded staff authorization result; defaults let missing JSON keys decode as false, null or an
 * empty action.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class AuthorizeActionResponse(
    val authorized: Boolean = false,
    val staffId: String? = null,
    val staffName: String? = null,
    val staffRole: String? = null,
    val action: String = "",
    val pinVerificationToken: String? = null,
)
