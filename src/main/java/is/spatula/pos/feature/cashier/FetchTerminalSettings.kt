/*
 * Thin suspend wrapper returning the terminal settings API response directly.
 */
package `is`.spatula.pos.feature.cashier

internal suspend fun CheckoutViewModel.fetchTerminalSettings() = apiService.getTerminalSettings()
