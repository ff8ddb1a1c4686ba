/*
 * Serializable modifier record whose fields all have defaults, plus a derived label and
 * availability.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class Modifier(
    val id: String = "",
    val modifierGroupId: String = "",
    val name: String = "",
    val displayName: String? = null,
    val price: Int = 0,
    val isDefault: Boolean = false,
    val isActive: Boolean = true,
    val noStock: Boolean = false,
    val pausedUntil: String? = null,
    val sortOrder: Int = 0,
) {
    /**
     * A blank displayName such as "  " falls back to name.
     */
    val label: String get() = displayName?.takeIf { it.isNotBlank() } ?: name
    /**
     * Any non-null pausedUntil, whatever its value, makes the modifier unavailable.
     */
    val isAvailable: Boolean get() = isActive && !noStock && pausedUntil == null
}
