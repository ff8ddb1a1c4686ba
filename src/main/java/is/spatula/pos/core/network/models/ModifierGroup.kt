/*
 * Serializable modifier group whose defaults let fields missing from the payload still decode.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ModifierGroup(
    val id: String = "",
    val name: String = "",
    val displayName: String? = null,
    val type: String = "optional", // optional, mandatory
    val minSelections: Int = 0,
    val maxSelections: Int? = null,
    val allowMultiple: Boolean = false,
    val sortOrder: Int = 0,
    val modifiers: List<Modifier> = emptyList()
) {
    /**
     * A null or blank displayName falls back to name, so "  " yields name.
     */
    val label: String get() = displayName?.takeIf { it.isNotBlank() } ?: name
    /**
     * Only the exact string "mandatory" marks the group required.
     */
    val isRequired: Boolean get() = type == "mandatory"
}
