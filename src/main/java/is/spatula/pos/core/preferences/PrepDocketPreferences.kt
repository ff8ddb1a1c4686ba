/*
 * Keeps per-printer prep docket settings as three string sets of printer ids in private
 * SharedPreferences and exposes them as StateFlows loaded at construction. Mode is never stored
 * directly: an id in the prep set is BOTH, or PREP_ONLY when also in the suppress set, and absent
 * ids are OFF. Each setter edits a copy of the stored set, writes it back, then publishes the
 * result.
 */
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
 * SharedPreferences-backed store of which saved printers participate in prep
 * docket printing and in what mode. State is read synchronously on construction.
 */
@Singleton
class PrepDocketPreferences @Inject constructor(
    @ApplicationContext context: Context,
) {
    enum class Mode { OFF, PREP_ONLY, BOTH }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _modes = MutableStateFlow(load())
    val modes: StateFlow<Map<String, Mode>> = _modes.asStateFlow()

    private val _hideSizes = MutableStateFlow(loadHideSizes())
    val hideSizes: StateFlow<Set<String>> = _hideSizes.asStateFlow()

    fun modeFor(printerId: String): Mode = _modes.value[printerId] ?: Mode.OFF

    fun hideSizesFor(printerId: String): Boolean = printerId in _hideSizes.value

    fun setHideSizes(printerId: String, hide: Boolean) {
        // Copies into a new mutable set because the set returned by getStringSet must not be
        // modified in place.
        val current = prefs.getStringSet(KEY_HIDE_SIZES, emptySet())
            ?.toMutableSet() ?: mutableSetOf()
        if (hide) current.add(printerId) else current.remove(printerId)
        prefs.edit().putStringSet(KEY_HIDE_SIZES, current).apply()
        // Publishes an immutable copy so later changes to the local set cannot reach flow
        // collectors.
        _hideSizes.value = current.toSet()
    }

    private fun loadHideSizes(): Set<String> =
        prefs.getStringSet(KEY_HIDE_SIZES, emptySet())?.toSet() ?: emptySet()

    fun setMode(printerId: String, mode: Mode) {
        // Both sets are rebuilt from storage, not from _modes, so any mode change writes both keys
        // in a single edit.
        val prep = prefs.getStringSet(KEY_PREP, emptySet())?.toMutableSet() ?: mutableSetOf()
        val suppress = prefs.getStringSet(KEY_SUPPRESS_RECEIPT, emptySet())?.toMutableSet()
            ?: mutableSetOf()
        when (mode) {
            Mode.OFF -> { prep.remove(printerId); suppress.remove(printerId) }
            Mode.PREP_ONLY -> { prep.add(printerId); suppress.add(printerId) }
            Mode.BOTH -> { prep.add(printerId); suppress.remove(printerId) }
        }
        prefs.edit()
            .putStringSet(KEY_PREP, prep)
            .putStringSet(KEY_SUPPRESS_RECEIPT, suppress)
            .apply()
        _modes.value = compute(prep, suppress)
    }

    private fun load(): Map<String, Mode> {
        val prep = prefs.getStringSet(KEY_PREP, emptySet()) ?: emptySet()
        val suppress = prefs.getStringSet(KEY_SUPPRESS_RECEIPT, emptySet()) ?: emptySet()
        return compute(prep, suppress)
    }

    /**
     * Only ids in prep get an entry, and an id only in suppress is ignored; for example, prep
     * {a,b} with suppress {a,c} gives a=PREP_ONLY, b=BOTH.
     */
    private fun compute(prep: Set<String>, suppress: Set<String>): Map<String, Mode> {
        val out = mutableMapOf<String, Mode>()
        for (id in prep) {
            out[id] = if (id in suppress) Mode.PREP_ONLY else Mode.BOTH
        }
        return out
    }

    companion object {
        private const val PREFS_NAME = "prep_docket"
        private const val KEY_PREP = "prep_printer_ids"
        private const val KEY_SUPPRESS_RECEIPT = "prep_suppress_receipt_ids"
        private const val KEY_HIDE_SIZES = "prep_hide_sizes_ids"
    }
}
