/*
 * Draws the "Test" label inside a row, preceded by a small progress spinner while the testing flag
 * is true; the flag is fixed at construction, so showing a changed state needs a new instance.
 */
package `is`.spatula.pos.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PrinterTestContent(private val testing: Boolean) {
  @Composable
  operator fun RowScope.invoke() {
    // The spinner and its 6dp gap are added together, so the label shifts right only while
    // testing.
    if (testing) {
      CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
      Spacer(Modifier.width(6.dp))
    }
    Text("Test")
  }
}
