/*
 * Chooses the label drawn inside the void button from the view model's progress flag. It shows a
 * spinner while a void is running and the "Void card" text otherwise.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class VoidTabButtonLabel(
    private val viewModel: GiftCardViewModel,
) {
    @Composable
    fun Content() {
        // The 18dp spinner uses the onError colour. It is re-read on each recomposition while
        // `isVoiding` is true.
        if (viewModel.isVoiding) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = MaterialTheme.colorScheme.onError,
            )
        } else {
            Text("Void card")
        }
    }
}
