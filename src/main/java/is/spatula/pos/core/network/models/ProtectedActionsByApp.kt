package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * The app-scoped protected-actions configuration. Currently only holds the `pos` block.
 */
@Serializable
data class ProtectedActionsByApp(
    val pos: ProtectedActionsPos = ProtectedActionsPos(),
)
