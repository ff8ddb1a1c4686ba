package `is`.spatula.pos.core.display

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import dagger.hilt.android.qualifiers.ApplicationContext
import `is`.spatula.pos.core.pairing.DeviceSession
import `is`.spatula.pos.core.printing.StoreInfoRepository
import `is`.spatula.pos.core.util.ThemePreferences
import `is`.spatula.pos.feature.cashier.CartStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Watches for a connected secondary (customer-facing) display and shows a
 * [CustomerPresentation] on it. Hilt-managed singleton.
 *
 * On single-display devices [hasSecondaryDisplay] stays false and nothing is
 * rendered. When a presentation display is added, the display listener shows
 * a Presentation on it.
 */
@Singleton
class CustomerDisplayManager @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val cartStore: CartStore,
    private val themePreferences: ThemePreferences,
    private val deviceSession: DeviceSession,
    private val storeInfoRepository: StoreInfoRepository,
) {
    private val displayManager = appContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    /**
     * Main.immediate keeps Compose state writes on the main thread, and SupervisorJob keeps one
     * failed launch from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Dependencies needed to construct a CustomerPresentation — set in attach().
    private var activityContext: Context? = null
    private var lifecycleOwner: LifecycleOwner? = null

    var hasSecondaryDisplay: Boolean by mutableStateOf(false)
        private set

    /** Store currency, fetched once from [StoreInfoRepository] on attach(). */
    var currency: String by mutableStateOf("AUD")
        private set

    private var presentation: CustomerPresentation? = null

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) { updatePresentation() }
        override fun onDisplayRemoved(displayId: Int) {
            // Only tear down when the removed display is the one being presented on; removing
            // another display leaves it alone.
            if (presentation?.display?.displayId == displayId) {
                presentation?.dismiss()
                presentation = null
            }
            updatePresentation()
        }
        override fun onDisplayChanged(displayId: Int) { updatePresentation() }
    }

    fun attach(activity: Context) {
        activityContext = activity
        lifecycleOwner = activity as? LifecycleOwner
        // Callbacks are delivered on the main looper, where the Compose state they write is
        // expected.
        displayManager.registerDisplayListener(displayListener, Handler(Looper.getMainLooper()))
        updatePresentation()

        // Fetch store info once on attach; keep the current currency if it fails.
        scope.launch {
            runCatching { storeInfoRepository.getStoreInfo() }
                .onSuccess { info -> currency = info.currency }
        }
    }

    fun detach() {
        displayManager.unregisterDisplayListener(displayListener)
        presentation?.dismiss()
        presentation = null
        activityContext = null
        lifecycleOwner = null
        // With the listener unregistered nothing would clear this flag, so reset it here.
        hasSecondaryDisplay = false
    }

    private fun updatePresentation() {
        val displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
        // Set before the attach check below, so the flag follows the display query even when no
        // presentation can be built.
        hasSecondaryDisplay = displays.isNotEmpty()

        // Bail before touching presentation if we never attached.
        val ctx = activityContext ?: return
        val owner = lifecycleOwner ?: return

        if (displays.isEmpty()) {
            presentation?.dismiss()
            presentation = null
            return
        }

        // Only the first presentation display is used; any others stay blank.
        val secondary = displays[0]
        // Already presenting on this display — don't tear it down to recreate.
        if (presentation?.display?.displayId == secondary.displayId) return

        // A presentation on a different display is dismissed before its replacement is created.
        presentation?.dismiss()
        presentation = CustomerPresentation(
            context = ctx,
            display = secondary,
            owner = owner,
            cartStore = cartStore,
            themePreferences = themePreferences,
            deviceSession = deviceSession,
            manager = this,
        )
        // show() throws InvalidDisplayException if the display went away after the query; dropping
        // the reference lets the next listener callback try again.
        try {
            presentation?.show()
        } catch (e: WindowManager.InvalidDisplayException) {
            presentation = null
        }
    }
}
