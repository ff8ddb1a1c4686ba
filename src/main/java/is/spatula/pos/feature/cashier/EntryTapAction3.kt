package `is`.spatula.pos.feature.cashier

/** Tap handler for a half-and-half row in the menu list; forwards the entry
 *  to onEntryTap. */
internal class EntryTapAction3(
    private val onEntryTap: (MenuGridEntry) -> Unit,
    private val entry: MenuGridEntry,
) : () -> Unit {
    /**
     * Calls back with the entry captured at construction, not by position.
     */
    override fun invoke() = onEntryTap(entry)
}
