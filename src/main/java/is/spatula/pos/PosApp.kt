/*
 * Makes the application Hilt's root, so the singleton component behind every injection exists.
 */
package `is`.spatula.pos

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class PosApp : Hilt_PosApp()
