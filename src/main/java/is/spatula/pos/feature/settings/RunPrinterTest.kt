package `is`.spatula.pos.feature.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import `is`.spatula.pos.core.di.escPosPrinter

/**
 * Prints the Sunmi test page when [isSunmi] is set, otherwise a raw test print to [address]:[port].
 * [testing] is set while the print runs and [testResult] receives whether it succeeded.
 */

internal suspend fun runPrinterTest(
    context: Context,
    isSunmi: Boolean,
    address: String,
    port: Int,
    testing: MutableState<Boolean>,
    testResult: MutableState<Boolean?>,
    paperWidth: MutableState<Int>,
) {
    testing.value = true
    // Clearing the previous outcome means an earlier pass or fail is not still shown while this
    // test runs.
    testResult.value = null

    val printer = context.escPosPrinter
    val result = if (isSunmi) {
        printer.printSunmiTest()
    } else {
        printer.printTestRaw(address, port, paperWidth.value)
    }

    // The result is written before testing is cleared, so the test never appears finished without
    // an outcome.
    testResult.value = result.isSuccess
    testing.value = false
}
