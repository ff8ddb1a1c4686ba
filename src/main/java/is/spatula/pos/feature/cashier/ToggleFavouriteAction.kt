package `is`.spatula.pos.feature.cashier

/** Toggle a product's favourite flag. [entry] must be a
 *  [MenuGridEntry.ProductEntry]. */
internal class ToggleFavouriteAction(
    private val menuViewModel: MenuViewModel,
    private val entry: MenuGridEntry,
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException for any non-product entry; only the id is passed.
        menuViewModel.toggleFavourite((entry as MenuGridEntry.ProductEntry).product.id)
    }
}
