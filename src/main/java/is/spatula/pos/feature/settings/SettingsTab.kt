/*
 * Lists the settings tabs in declaration order, each with a display label and an optional drawable
 * icon; Display and Notifications have no icon, so any code reading icon must handle null.
 */
package `is`.spatula.pos.feature.settings

import androidx.annotation.DrawableRes
import `is`.spatula.pos.R

internal enum class SettingsTab(
    val label: String,
    @DrawableRes val icon: Int?
) { General("General", R.drawable.ic_ph_gear), Display("Display", null), MenuOrder("Menu order", R.drawable.ic_ph_list), Printers("Printers", R.drawable.ic_ph_printer), PaymentTerminal("Payment terminal", R.drawable.ic_ph_credit_card), GiftCards("Gift cards", R.drawable.ic_ph_gift), Notifications("Notifications", null), Staff("Staff", R.drawable.ic_ph_user), About("About", R.drawable.ic_ph_info); }
