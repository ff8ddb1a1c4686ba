package `is`.spatula.pos.core.preferences

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * SharedPreferences-backed store for the End of Day print section switches.
 * Mirrors [PrepDocketPreferences]: a [MutableStateFlow] keeps the UI reactive,
 * and every mutation writes through to SharedPreferences.
 * State is read synchronously on construction.
 */
@Singleton
class EodPrintPreferences @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Seeded by a synchronous read, so the first collector sees stored values straight away.
     */
    private val _config = MutableStateFlow(read())
    val config: StateFlow<EodPrintConfig> = _config.asStateFlow()

    /** One-shot snapshot for callers that can't easily collect a Flow. */
    fun current(): EodPrintConfig = read()

    /**
     * apply() updates the in-memory preferences immediately, so the read() right after already
     * sees the new value before it reaches disk.
     */
    fun setSection(section: EodSection, enabled: Boolean) {
        prefs.edit().putBoolean(section.key, enabled).apply()
        _config.value = read()
    }

    /**
     * Any section without a stored key counts as enabled.
     */
    private fun read() = EodPrintConfig(
        summary = prefs.getBoolean(EodSection.Summary.key, true),
        revenue = prefs.getBoolean(EodSection.Revenue.key, true),
        payment = prefs.getBoolean(EodSection.Payment.key, true),
        orderTypes = prefs.getBoolean(EodSection.OrderTypes.key, true),
        topSellers = prefs.getBoolean(EodSection.TopSellers.key, true),
        busiestHour = prefs.getBoolean(EodSection.BusiestHour.key, true),
    )

    companion object {
        private const val PREFS_NAME = "eod_print"
    }
}
