/*
 * Hosts the app's Compose UI in a Hilt-injected activity. Navigation is wrapped in a theme built
 * from stored theme preferences. The customer display manager is tied to the activity's foreground
 * lifetime.
 */
package `is`.spatula.pos

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import dagger.hilt.android.AndroidEntryPoint
import `is`.spatula.pos.core.display.CustomerDisplayManager
import `is`.spatula.pos.core.util.ThemePreferences
import `is`.spatula.pos.navigation.AppNavigation
import `is`.spatula.pos.ui.theme.SpatulaPosTheme
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var customerDisplayManager: CustomerDisplayManager

    @Inject
    lateinit var themePreferences: ThemePreferences

    /**
     * Attaching here and detaching in onPause keeps the customer display bound only while this
     * activity is in the foreground. The two calls must stay paired.
     */
    override fun onResume() {
        super.onResume()
        customerDisplayManager.attach(this)
    }

    override fun onPause() {
        super.onPause()
        customerDisplayManager.detach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // The theme's colour and dark mode are read from themePreferences. The same instance
            // is handed to navigation.
            SpatulaPosTheme(themePreferences.primaryHex, themePreferences.darkTheme) {
                Surface(modifier = Modifier.fillMaxSize()) {
                    AppNavigation(themePreferences)
                }
            }
        }
    }
}
