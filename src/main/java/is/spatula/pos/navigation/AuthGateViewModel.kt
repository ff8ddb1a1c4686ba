package `is`.spatula.pos.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.pairing.StaffSession
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AuthGateViewModel @Inject constructor(
    private val apiService: ApiService,
    val deviceSession: DeviceSession,
    val staffSession: StaffSession,
) : ViewModel() {

    /**
     * A getter, so every read sees the current pairing rather than the value at construction.
     */
    val isPaired: Boolean get() = deviceSession.isPaired

    /** Wipe the local pairing to return the app to the pairing screen.
     *  Only clears local state; nothing is sent to the backend. */
    fun signOutDevice() {
        deviceSession.clear()
    }

    /**
     * Lock button — drops the local staff session immediately (so the lock
     * screen renders instantly), then tells the backend about the lock.
     * The backend call is best-effort; its result is ignored.
     */
    fun lockDevice() {
        staffSession.clear()
        viewModelScope.launch {
            // Runs in viewModelScope, so the lock call is cancelled if this ViewModel is cleared
            // first.
            safeApiCallSimple { apiService.lock() }
        }
    }
}
