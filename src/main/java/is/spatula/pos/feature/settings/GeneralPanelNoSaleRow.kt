/*
 * Shows the no-sale settings row: a status column that fills the row's spare width, and next to it
 * either a spinner or a Fire button, depending on the current NoSaleResult. The status text and
 * its colour come from that result. Pressing Fire goes through NoSaleViewModel, which resets the
 * result and then fires again.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import `is`.spatula.pos.ui.components.PosOutlinedButton

@Composable
internal fun RowScope.NoSaleContent(
    noSale: NoSaleResult,
    noSaleVm: NoSaleViewModel,
) {
    // The weight takes all the width the spinner or button leaves, so that control sits at the end
    // of the row.
    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text("No sale", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
        // Only Opened and Failed get their own text; every other state, Opening included, shows
        // the default hint.
        Text(
            when (noSale) {
                is NoSaleResult.Opened -> "Drawer opened"
                is NoSaleResult.Failed -> noSale.message
                else -> "Open the cash drawer without a sale — may require manager PIN"
            },
            style = MaterialTheme.typography.bodySmall,
            color = if (noSale is NoSaleResult.Failed) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    // While the drawer is Opening the button is not shown, so it cannot be pressed again until a
    // result arrives.
    if (noSale is NoSaleResult.Opening) {
        CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.5.dp)
    } else {
        // Clear any previous result before opening the drawer again.
        PosOutlinedButton(onClick = { noSaleVm.reset(); noSaleVm.fireNoSale() }) { Text("Fire") }
    }
}
