/*
 * Holds the signed-in staff member's id, name and role as Compose state, loaded from the private
 * "pos_staff_session" preferences file. save sets the state first and then persists all three
 * values, while clear nulls them and empties the file.
 */
package `is`.spatula.pos.core.pairing

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Persisted staff-PIN session. Backed by SharedPreferences ("pos_staff_session")
 * so a signed-in cashier survives an app restart.
 */
@Singleton
class StaffSession @Inject constructor(
    @ApplicationContext context: Context
) {
    private companion object {
        const val KEY_ID   = "staff_id"
        const val KEY_NAME = "staff_name"
        const val KEY_ROLE = "staff_role"
    }

    private val prefs = context.getSharedPreferences("pos_staff_session", Context.MODE_PRIVATE)

    var staffId: String? by mutableStateOf(prefs.getString(KEY_ID, null))
        private set

    var name: String? by mutableStateOf(prefs.getString(KEY_NAME, null))
        private set

    var role: String? by mutableStateOf(prefs.getString(KEY_ROLE, null))
        private set

    /**
     * This depends only on staffId, so a blank id counts as signed out even if a name is stored.
     */
    val isSignedIn: Boolean get() = !staffId.isNullOrBlank()

    /**
     * For example, " ana maria lopez " becomes "AM", and a null name gives "?". An empty or
     * all-blank name splits into a single empty word with no first character, which gives "".
     */
    val initials: String get() = (name ?: "?")
        .trim()
        .split("""\s+""".toRegex())
        .mapNotNull { it.firstOrNull()?.uppercaseChar() }
        .take(2)
        .joinToString("")

    /**
     * The state is updated before the asynchronous apply, so the UI sees the new cashier at once.
     */
    fun save(id: String, staffName: String, staffRole: String) {
        this.staffId = id
        this.name    = staffName
        this.role    = staffRole
        prefs.edit()
            .putString(KEY_ID, id)
            .putString(KEY_NAME, staffName)
            .putString(KEY_ROLE, staffRole)
            .apply()
    }

    fun clear() {
        staffId = null; name = null; role = null
        prefs.edit().clear().apply()
    }
}
