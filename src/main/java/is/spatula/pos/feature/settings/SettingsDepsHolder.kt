package `is`.spatula.pos.feature.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.pairing.DeviceSession
import javax.inject.Inject

/** Screen-scoped holder for the settings dependencies. */
@HiltViewModel
internal class SettingsDepsHolder @Inject constructor(
    val apiService: ApiService,
    val deviceSession: DeviceSession,
) : ViewModel()
