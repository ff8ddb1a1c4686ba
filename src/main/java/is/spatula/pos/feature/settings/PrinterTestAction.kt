package `is`.spatula.pos.feature.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the handler that launches the printer test in [scope].
 */

internal fun printerTestAction(
    scope: CoroutineScope,
    context: Context,
    isSunmi: Boolean,
    address: String,
    port: Int,
    testing: MutableState<Boolean>,
    testResult: MutableState<Boolean?>,
    paperWidth: MutableState<Int>,
): () -> Unit = {
    scope.launch { runPrinterTest(context, isSunmi, address, port, testing, testResult, paperWidth) }
}
