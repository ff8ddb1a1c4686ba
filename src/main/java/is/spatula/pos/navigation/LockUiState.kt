/*
 * Keypad state: entered PIN digits, verification in progress, optional error text.
 */
package `is`.spatula.pos.navigation

data class LockUiState(
    val digits: String = "",
    val verifying: Boolean = false,
    val error: String? = null,
)
