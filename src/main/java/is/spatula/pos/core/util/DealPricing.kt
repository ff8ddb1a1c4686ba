package `is`.spatula.pos.core.util

import `is`.spatula.pos.core.network.models.DealVariantPriceOverride
import `is`.spatula.pos.core.network.models.ProductVariant

fun calcVariantUpchargeCents(
    slotVariantUpchargeEnabled: Boolean,
    productVariants: List<ProductVariant>,
    pickedVariantId: String?,
    // Per-deal variant price overrides. Non-empty => the slot-level gate is
    // ignored and resolution is by (productId, variantName). Empty => upcharge
    // is the picked variant's price above the cheapest variant.
    variantPriceOverrides: List<DealVariantPriceOverride>?,
    pickedProductId: String?,
    pickedVariantName: String?
): Int {
    if (!variantPriceOverrides.isNullOrEmpty()) {
        if (pickedProductId == null || pickedVariantName == null) return 0
        // On duplicate (productId, variantName) entries the first wins; no match means no
        // upcharge.
        val matched = variantPriceOverrides.firstOrNull {
            it.productId == pickedProductId && it.variantName == pickedVariantName
        } ?: return 0
        // Negative override values are clamped to zero, never a discount.
        return if (matched.upchargeCents > 0) matched.upchargeCents else 0
    }

    if (!slotVariantUpchargeEnabled) return 0
    if (pickedVariantId == null) return 0
    if (productVariants.size < 2) return 0
    val chosen = productVariants.find { it.id == pickedVariantId } ?: return 0
    // Upcharge is relative to the cheapest variant: prices 800, 950 and 1200 with 1200 picked give
    // 400.
    val base = productVariants.minOf { it.price }
    val extra = chosen.price - base
    return if (extra > 0) extra else 0
}
