package `is`.spatula.pos.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import `is`.spatula.pos.R
import `is`.spatula.pos.core.util.ThemePreferences
import `is`.spatula.pos.ui.components.PhIcon

// Theme toggle icon for the bottom bar.
//
// Uses `R.drawable.ic_ph_sun` when dark theme is *currently active* (i.e. shows the sun
// to suggest "tap for light mode") and vice versa — this is the icon for what pressing
// the control will do, not what's currently rendered.
@Composable
fun ThemeToggleIcon(themePreferences: ThemePreferences) {
    // contentDescription stays the same whichever icon shows, so screen readers announce the
    // action rather than the current theme.
    PhIcon(
        if (themePreferences.darkTheme) R.drawable.ic_ph_sun
        else R.drawable.ic_ph_moon,
        contentDescription = "Toggle theme",
        size = 22.dp,
    )
}
