/*
 * Serializable server reply listing protected actions by app and the PIN role, each defaulted when
 * missing.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ProtectedActionsResponse(
    val protectedActions: ProtectedActionsByApp = ProtectedActionsByApp(),
    val pinRequiredRole: String = "manager",
)
