package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Summary of a menu.
 */
@Serializable
data class MenuInfo(
    val id: String = "",
    val name: String = "",
    val displayName: String? = null,
    val isActive: Boolean = true,
    val services: List<String> = emptyList(),
    val applicableHours: List<MenuApplicableHours>? = null,
    val sortOrder: Int = 0,
) {
    /** Human-friendly label: displayName if set, else the raw name. */
    val label: String get() = displayName?.takeIf { it.isNotBlank() } ?: name
}
