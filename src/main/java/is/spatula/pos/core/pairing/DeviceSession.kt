/*
 * Keeps the paired device's token, device, store and branding values in memory as Compose state,
 * each read once from the injected SharedPreferences when the singleton is built. save copies a
 * PairResponse into that state and then writes all nine values in one batched edit, while clear
 * nulls every field and wipes the store. Outside code can change the values only through these two
 * methods, and isPaired is worked out from the token alone.
 */
package `is`.spatula.pos.core.pairing

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import `is`.spatula.pos.core.network.models.PairResponse
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Persisted device-pairing session, backed by the "device_session_prefs" store.
 * Exposes plain mutable-state properties so observers can reactively follow changes.
 */
@Singleton
class DeviceSession @Inject constructor(
    @Named("device_session_prefs") private val prefs: SharedPreferences
) {
    private companion object {
        const val KEY_TOKEN       = "token"
        const val KEY_DEVICE_ID   = "device_id"
        const val KEY_DEVICE_NAME = "device_name"
        const val KEY_STORE_ID    = "store_id"
        const val KEY_STORE_NAME   = "store_name"
        const val KEY_STORE_LOCALE = "store_locale"
        const val KEY_BRAND_NAME  = "brand_name"
        const val KEY_LOGO_URL    = "logo_url"
        const val KEY_TENANT_COLOR = "tenant_color"
    }

    /**
     * Each property reads its stored value only here at construction, so later changes reach
     * observers only through save and clear.
     */
    var token: String? by mutableStateOf(prefs.getString(KEY_TOKEN, null))
        private set

    var deviceId: String? by mutableStateOf(prefs.getString(KEY_DEVICE_ID, null))
        private set

    var deviceName: String? by mutableStateOf(prefs.getString(KEY_DEVICE_NAME, null))
        private set

    var storeId: String? by mutableStateOf(prefs.getString(KEY_STORE_ID, null))
        private set

    var storeName: String? by mutableStateOf(prefs.getString(KEY_STORE_NAME, null))
        private set

    var storeLocale: String? by mutableStateOf(prefs.getString(KEY_STORE_LOCALE, null))
        private set

    var brandName: String? by mutableStateOf(prefs.getString(KEY_BRAND_NAME, null))
        private set

    var logoUrl: String? by mutableStateOf(prefs.getString(KEY_LOGO_URL, null))
        private set

    var tenantPrimaryColor: String? by mutableStateOf(prefs.getString(KEY_TENANT_COLOR, null))
        private set

    /**
     * A blank token such as "" or "  " counts as unpaired, and the other eight fields are not
     * checked, so a token with no store data still counts as paired.
     */
    val isPaired: Boolean get() = !token.isNullOrBlank()

    /**
     * A missing store or branding block sets its three fields to null, and putString with a null
     * value removes that key instead of storing an empty string.
     */
    fun save(response: PairResponse) {
        token            = response.token
        deviceId         = response.deviceId
        deviceName       = response.deviceName
        storeId          = response.store?.id
        storeName        = response.store?.name
        storeLocale      = response.store?.locale
        brandName        = response.branding?.brandName
        logoUrl          = response.branding?.logoUrl
        tenantPrimaryColor = response.branding?.primaryColor

        // The Compose state is already updated before this point, so observers see the new values
        // at once while apply finishes writing to disk in the background.
        prefs.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_DEVICE_ID, deviceId)
            .putString(KEY_DEVICE_NAME, deviceName)
            .putString(KEY_STORE_ID, storeId)
            .putString(KEY_STORE_NAME, storeName)
            .putString(KEY_STORE_LOCALE, storeLocale)
            .putString(KEY_BRAND_NAME, brandName)
            .putString(KEY_LOGO_URL, logoUrl)
            .putString(KEY_TENANT_COLOR, tenantPrimaryColor)
            .apply()
    }

    /**
     * clear() empties the whole injected preferences file, so it also removes any other keys in
     * that file besides the nine listed above.
     */
    fun clear() {
        token = null; deviceId = null; deviceName = null
        storeId = null; storeName = null; storeLocale = null
        brandName = null; logoUrl = null; tenantPrimaryColor = null
        prefs.edit().clear().apply()
    }
}
