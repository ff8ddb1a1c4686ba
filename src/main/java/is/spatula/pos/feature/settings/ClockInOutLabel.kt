/*
 * Shows the shift button label inside a row, reading only the clocked-in flag from the given shift
 * state.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ClockInOutLabel(private val shiftState: ShiftUiState) {
    @Composable
    fun RowScope.Content() {
        Text(if (shiftState.clockedIn) "Clock out" else "Clock in")
    }
}
