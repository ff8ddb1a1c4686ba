/*
 * Immutable snapshot of loading and toggling flags, clock-in status, current shift entries and an
 * optional error.
 */
package `is`.spatula.pos.feature.settings

import `is`.spatula.pos.core.network.models.CurrentShiftEntry

data class ShiftUiState(
    val loading: Boolean = true,
    val clockedIn: Boolean = false,
    val toggling: Boolean = false,
    val currentShifts: List<CurrentShiftEntry> = emptyList(),
    val error: String? = null,
)
