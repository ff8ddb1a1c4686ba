/*
 * Chooses the top-level screen from the auth gate's state: pairing when the device is unpaired,
 * the lock screen when no staff member is signed in, and otherwise the main shell.
 */
package `is`.spatula.pos.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.hilt.navigation.compose.hiltViewModel
import `is`.spatula.pos.core.util.ThemePreferences
import `is`.spatula.pos.feature.pairing.PairingScreen

@Composable
fun AppNavigation(themePreferences: ThemePreferences) {
    val vm: AuthGateViewModel = hiltViewModel()

    // The checks run in order, so an unpaired device shows pairing even when a staff session
    // exists.
    when {
        !vm.isPaired -> PairingScreen()
        !vm.staffSession.isSignedIn -> LockScreen(
            staffSession = vm.staffSession,
            onSignedIn = { },
        )
        else -> {
            // key(storeId) forces a full tree drop whenever storeId
            // changes, recreating all remembered state fresh.
            key(vm.deviceSession.storeId) {
                MainShell(
                    themePreferences = themePreferences,
                    staffSession = vm.staffSession,
                    onLock = { vm.lockDevice() },
                    onUnpairDevice = { vm.signOutDevice() },
                )
            }
        }
    }
}
