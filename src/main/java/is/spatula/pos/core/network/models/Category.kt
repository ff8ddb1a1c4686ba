/*
 * Serializable menu category whose property defaults fill in any fields missing from decoded data.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: String = "",
    val storeId: String = "",
    val menuId: String? = null,
    val name: String = "",
    val displayName: String? = null,
    val icon: String? = null,
    val majorGroup: String = "food",
    val isVisible: Boolean = true,
    val sortOrder: Int = 0,
) {
    /**
     * A null or blank displayName falls back to name, so a whitespace-only displayName still shows
     * name.
     */
    val label: String get() = displayName?.takeIf { it.isNotBlank() } ?: name
}
