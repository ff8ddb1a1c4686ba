/*
 * Keeps the primary colour and dark-mode flag as Compose state backed by a private
 * SharedPreferences file, so reading UI recomposes on change. Values load once at construction.
 * Private setters force changes through the update methods, which set state and then persist with
 * apply().
 */
package `is`.spatula.pos.core.util

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ThemePreferences @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("pos_theme", Context.MODE_PRIVATE)

    /**
     * Uses the default hex until a colour has been stored.
     */
    var primaryHex by mutableStateOf(
        prefs.getString(KEY_PRIMARY, null) ?: DEFAULT_PRIMARY_HEX
    )
        private set

    /**
     * Light theme until a flag has been stored.
     */
    var darkTheme by mutableStateOf(prefs.getBoolean(KEY_DARK, false))
        private set

    fun updatePrimaryHex(hex: String) {
        primaryHex = hex
        prefs.edit().putString(KEY_PRIMARY, hex).apply()
    }

    fun updateDarkTheme(dark: Boolean) {
        darkTheme = dark
        prefs.edit().putBoolean(KEY_DARK, dark).apply()
    }

    /**
     * Resets only the colour; the dark-theme flag keeps its value.
     */
    fun resetToDefault() {
        updatePrimaryHex(DEFAULT_PRIMARY_HEX)
    }

    companion object {
        private const val KEY_PRIMARY = "primary_hex"
        private const val KEY_DARK = "dark_theme"
        private const val DEFAULT_PRIMARY_HEX = "#B0491F"
        /**
         * Its first entry equals the default colour.
         */
        val PRESET_COLORS = listOf(
            "#B0491F", "#2D6CB5", "#3E8E5A", "#B5417F",
            "#7A5B10", "#5B4B8A", "#1F6F78", "#B0301F"
        )
    }
}
