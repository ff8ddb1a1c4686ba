/*
 * Persists one auto-print-receipt flag in private SharedPreferences, defaulting to true when
 * unset. It also keeps a Compose state copy so the UI recomposes when the flag changes. All writes
 * go through updateAutoPrintReceipt, which updates both the state copy and storage.
 */
package `is`.spatula.pos.core.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AutoPrintPreferences @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // Compose-observable copy of the stored flag, updated alongside SharedPreferences.
    var autoPrintReceipt by mutableStateOf(prefs.getBoolean(KEY_AUTO_RECEIPT, true))
        private set

    /**
     * Reads storage directly rather than the Compose state; the two agree as long as every write
     * goes through updateAutoPrintReceipt.
     */
    fun autoPrintReceiptEnabled(): Boolean = prefs.getBoolean(KEY_AUTO_RECEIPT, true)

    fun updateAutoPrintReceipt(enabled: Boolean) {
        autoPrintReceipt = enabled
        prefs.edit().putBoolean(KEY_AUTO_RECEIPT, enabled).apply()
    }

    companion object {
        private const val PREFS_NAME = "pos_auto_print"
        private const val KEY_AUTO_RECEIPT = "auto_print_receipt"
    }
}
