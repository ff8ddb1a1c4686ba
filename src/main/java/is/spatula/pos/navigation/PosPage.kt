/*
 * Enumerates six pages, each with a display label and a regular and a filled drawable; any
 * iteration over the entries follows this declaration order.
 */
package `is`.spatula.pos.navigation

import `is`.spatula.pos.R

/**
 * Icon fields hold Int resource IDs from R.drawable.
 */
enum class PosPage(val label: String, val iconRegular: Int, val iconFill: Int) {
    Cashier("Cashier", R.drawable.ic_ph_cash_register, R.drawable.ic_ph_cash_register_fill),
    Orders("Orders", R.drawable.ic_ph_receipt, R.drawable.ic_ph_receipt_fill),
    Tables("Tables", R.drawable.ic_ph_table, R.drawable.ic_ph_table_fill),
    History("History", R.drawable.ic_ph_clock_counter_clockwise, R.drawable.ic_ph_clock_counter_clockwise_fill),
    Report("Report", R.drawable.ic_ph_chart_bar, R.drawable.ic_ph_chart_bar_fill),
    Settings("Settings", R.drawable.ic_ph_gear, R.drawable.ic_ph_gear_fill),
}
