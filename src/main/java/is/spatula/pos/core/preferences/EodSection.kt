/*
 * Each key is the SharedPreferences boolean name EodPrintPreferences uses for that section.
 */
package `is`.spatula.pos.core.preferences

enum class EodSection(val key: String) {
    Summary("summary"),
    Revenue("revenue"),
    Payment("payment"),
    OrderTypes("orderTypes"),
    TopSellers("topSellers"),
    BusiestHour("busiestHour"),
}
