/*
 * Builds the customer lookup dialog body from view model state. If a profile is already selected,
 * it shows only the profile step. Otherwise it shows a title, two mode tabs, the body for the
 * current mode and a cancel button. Taps go back through view model calls, which change
 * selectedProfile or mode and so redraw this content. The caller learns only of an attach, with
 * name and phone, or a dismiss.
 */
package `is`.spatula.pos.feature.cashier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import `is`.spatula.pos.ui.components.PosOutlinedButton

@Composable
internal fun ColumnScope.CustomerLookupDialogContent(
    viewModel: CustomerLookupViewModel,
    onAttach: (String, String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // This is read on each recomposition, so setting or clearing the selection in the view model
    // flips the dialog between the profile step and the lookup form.
    val profile = viewModel.selectedProfile
    if (profile != null) {
        CustomerProfileStep(
            profile = profile,
            onClearSelection = viewModel::clearSelection,
            onAttach = { onAttach(profile.customer.name, profile.customer.phone) },
        )
        // Returning here keeps the lookup form from being emitted below the profile step in the
        // same ColumnScope.
        return
    }

    Column(
        modifier = Modifier
            .padding(28.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Add customer", style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Both tabs take weight(1f) so they split the row width evenly, and each tab's
            // selected flag is a type check on the current mode.
            ModeTab(
                label = "Search",
                selected = viewModel.mode is CustomerLookupMode.Search,
                modifier = Modifier.weight(1f),
                onClick = { viewModel.selectMode(CustomerLookupMode.Search) },
            )
            ModeTab(
                label = "Loyalty code",
                selected = viewModel.mode is CustomerLookupMode.Code,
                modifier = Modifier.weight(1f),
                onClick = { viewModel.selectMode(CustomerLookupMode.Code) },
            )
        }
        Spacer(Modifier.height(16.dp))
        // Calling selectMode from a tab changes mode, and this when then swaps the body on the
        // next recomposition.
        when (viewModel.mode) {
            is CustomerLookupMode.Search -> SearchModeContent(viewModel)
            is CustomerLookupMode.Code -> CodeModeContent(viewModel)
        }
        Spacer(Modifier.height(16.dp))
        // Cancel only calls onDismiss and leaves the view model state as it is.
        PosOutlinedButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("Cancel")
        }
    }
}
