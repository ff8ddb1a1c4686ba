/*
 * Enumerates four gift card tabs, in declaration order: issue, balance, redeem, void.
 */
package `is`.spatula.pos.feature.settings

enum class GiftCardTab {
    Issue,
    Balance,
    Redeem,
    Void,
}
