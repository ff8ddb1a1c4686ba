package `is`.spatula.pos.core.network.models

// ─── Connected Terminal ──────────────────────────────────────────────────────

fun TerminalSettings.isCardPaymentReady() = isEnabled && provider == "linkly" && linklyPaired
