package `is`.spatula.pos.feature.cashier

/** Tap handler for a tile in the menu grid; forwards the entry to
 *  onEntryTap. */
internal class EntryTapAction4(
    private val onEntryTap: (MenuGridEntry) -> Unit,
    private val entry: MenuGridEntry,
) : () -> Unit {
    /**
     * Calls back with the entry captured at construction, not by position.
     */
    override fun invoke() = onEntryTap(entry)
}
