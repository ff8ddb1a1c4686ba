package `is`.spatula.pos.feature.cashier

/** Tap handler for a tile or row in the menu grid or list; forwards the entry to
 *  onEntryTap. */
internal class EntryTapAction(
    private val onEntryTap: (MenuGridEntry) -> Unit,
    private val entry: MenuGridEntry,
) : () -> Unit {
    /**
     * Calls back with the entry captured at construction, not by position.
     */
    override fun invoke() = onEntryTap(entry)
}
