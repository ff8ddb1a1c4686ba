package `is`.spatula.pos.core.printing

import `is`.spatula.pos.core.locale.StoreLocale
import `is`.spatula.pos.core.network.models.EndOfDayReport
import `is`.spatula.pos.core.network.models.OrderDetail
import `is`.spatula.pos.core.network.models.OrderDetailItem
import `is`.spatula.pos.core.network.models.OrderDetailItemModifier
import `is`.spatula.pos.core.preferences.EodPrintConfig
import java.io.ByteArrayOutputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Pure ESC/POS receipt builder. Builds a byte array suitable for thermal receipt printers.
 * No Android types leak out; the transport is irrelevant to this layer.
 *
 * Text is sanitized to Latin-1 before it is encoded. `sunmiMode` switches to
 * transliteration: no codepage command is sent, a set of accented characters is
 * folded to ASCII and everything else outside printable ASCII becomes "?".
 */
object ReceiptBuilder {

    private val INIT = byteArrayOf(0x1B, 0x40)
    private const val LF = 0x0A

    private val CODEPAGE_CP1252 = byteArrayOf()
    private const val ALIGN_LEFT = 0
    private const val ALIGN_CENTER = 1
    private fun align(n: Int) = byteArrayOf(0x1B, 0x61, n.toByte())
    private fun bold(on: Boolean) = byteArrayOf()
    private fun feed(lines: Int) = byteArrayOf(0x1B, 0x64, lines.toByte())
    private val CUT = byteArrayOf()

    // GS ! n: 0x00 normal, 0x01 double-height, 0x11 double-width and double-height.
    private const val SIZE_NORMAL: Byte = 0x00
    private const val SIZE_DOUBLE_HEIGHT: Byte = 0x01
    private const val SIZE_DOUBLE: Byte = 0x11

    private fun textSize(n: Byte) = byteArrayOf(0x1D, 0x21, n)

    /**
     * Build a full receipt for an order. Returns ESC/POS byte array ready to write to a thermal printer.
     *
     * Layout:
     *   1. Initialise + codepage
     *   2. Store name (centred, double size)
     *   3. Order number + order type (centred)
     *   4. Divider
     *   5. Customer info
     *   6. Items with modifiers and per-item price
     *   7. Divider
     *   8. Subtotal / discount / tax / delivery / tip / total (total bolded), refund
     *   9. Payment method + status
     *  10. Footer + timestamp
     *  11. Feed + cut
     *
     * [sunmiMode] — see the class doc: true folds accented characters to ASCII and skips the codepage command.
     */
    fun buildReceipt(
        order: OrderDetail,
        storeName: String,
        paperWidthMm: Int,
        storeLocale: StoreLocale = StoreLocale.Default,
        strings: ReceiptStrings = ReceiptStrings(),
        sunmiMode: Boolean = false,
    ): ByteArray {
        val cols = columnsFor(paperWidthMm)
        val out = ByteArrayOutputStream()
        transliterateMode = sunmiMode
        try {
        out.write(INIT)
        // The codepage command is only sent outside sunmiMode; there sanitize() transliterates instead.
        if (!sunmiMode && storeLocale.locale.language.isNotEmpty()) {
            out.write(CODEPAGE_CP1252)
        }

        // Header — store name (double size, wrapped at half the columns), then order number
        // at double height and the order type.
        out.write(align(ALIGN_CENTER))
        if (storeName.isNotBlank()) {
            out.write(textSize(SIZE_DOUBLE))
            out.write(bold(true))
            writeLine(out, storeName, cols / 2)
            out.write(bold(false))
            out.write(textSize(SIZE_NORMAL))
        }
        out.write(LF)
        out.write(textSize(SIZE_DOUBLE_HEIGHT))
        out.write(bold(true))
        writeLine(out, strings.orderNumber + order.orderNumber, cols)
        out.write(bold(false))
        out.write(textSize(SIZE_NORMAL))
        writeLine(out, orderTypeLabel(order.orderType, strings), cols)
        out.write(align(ALIGN_LEFT))
        writeDivider(out, cols)

        // Customer / table info — each line only when the field is present and not blank.
        if (order.orderType == "dine_in") {
            order.tableNumber?.let { if (it.isNotBlank()) writeLabelValue(out, strings.table, it, cols) }
        }
        order.customerName?.let { if (it.isNotBlank()) writeLabelValue(out, strings.customer, it, cols) }
        order.customerPhone?.let { if (it.isNotBlank()) writeLabelValue(out, strings.phone, it, cols) }
        if (order.createdAt.isNotBlank()) {
            writeLabelValue(out, strings.placed, formatTimestamp(order.createdAt, storeLocale.timezone), cols)
        }
        writeDivider(out, cols)

        // Items
        for (item in order.items) {
            val namePart = buildString {
                append(item.productName)
                item.variantName?.let { if (it.isNotBlank()) append(" ($it)") }
            }
            writeQtyNameValue(out, "${item.quantity}", namePart, money(item.totalPrice, storeLocale), cols)
            // Half-and-half split: printed when at least one half is named; a missing half shows as "?".
            val halfLeft = item.halfLeftProductName?.takeIf { it.isNotBlank() }
            val halfRight = item.halfRightProductName?.takeIf { it.isNotBlank() }
            if (halfLeft != null || halfRight != null) {
                writeLine(out, "   1/2 ${halfLeft ?: "?"} / ${halfRight ?: "?"}", cols)
            }
            for (mod in item.modifiers) {
                val modifierDisplayName = mod.modifierName.takeIf { it.isNotBlank() } ?: continue
                val qtyPrefix = if (mod.quantity > 1) "${mod.quantity}" else ""
                if (mod.price != 0) {
                    writeQtyNameValue(out, "  + ", qtyPrefix + modifierDisplayName, money(mod.price, storeLocale), cols)
                } else {
                    writeLine(out, "  + $qtyPrefix$modifierDisplayName", cols)
                }
            }
            // Ingredients removed from the item.
            for (ing in item.removedIngredients) {
                if (ing.name.isNotBlank()) writeLine(out, "  ${strings.noIngredient} ${ing.name}", cols)
            }
            item.notes?.let { if (it.isNotBlank()) writeLine(out, "  * $it", cols) }
        }
        writeDivider(out, cols)

        // Totals
        writeLabelValue(out, strings.subtotal, money(order.subtotal, storeLocale), cols)
        if (order.discountAmount > 0) writeLabelValue(out, strings.discount, "-" + money(order.discountAmount, storeLocale), cols)
        if (order.taxAmount > 0) writeLabelValue(out, strings.tax, money(order.taxAmount, storeLocale), cols)
        if (order.deliveryFee > 0) writeLabelValue(out, strings.delivery, money(order.deliveryFee, storeLocale), cols)
        if (order.tipAmount > 0) writeLabelValue(out, strings.tip, money(order.tipAmount, storeLocale), cols)
        out.write(bold(true))
        out.write(textSize(SIZE_DOUBLE_HEIGHT))
        writeLabelValue(out, strings.total.trimEnd(*charArrayOf()).uppercase(), money(order.total, storeLocale), cols)
        out.write(textSize(SIZE_NORMAL))
        out.write(bold(false))

        // Refund line — only printed when something was actually refunded.
        val totalRefunded = order.refundSummary.totalRefunded
        if (totalRefunded > 0) {
            writeLabelValue(out, strings.refunded, "-" + money(totalRefunded, storeLocale), cols)
        }

        writeDivider(out, cols)

        // Payment
        writeLabelValue(out, strings.payment, paymentMethodLabel(order.paymentMethod, strings), cols)
        out.write(align(ALIGN_CENTER))
        out.write(bold(true))
        val paidLine = if (order.paymentStatus == "paid") strings.paid else strings.notPaid
        writeLine(out, paidLine, cols)
        out.write(bold(false))

        // Footer
        out.write(LF)
        writeLine(out, strings.thankYou, cols)

        // Timestamp footer — printed at the bottom, right above the paper cut.
        out.write(LF)
        writeLine(out, "${strings.printed} ${formatTimestamp(Instant.now().toString(), storeLocale.timezone)}", cols)

        out.write(align(ALIGN_LEFT))
        // Feed paper a few lines past the print head before cutting.
        out.write(feed(4))
        out.write(CUT)
        return out.toByteArray()
        } finally {
            transliterateMode = false
        }
    }

    private fun orderTypeLabel(orderType: String, strings: ReceiptStrings): String = when (orderType.lowercase()) {
        "pickup" -> strings.pickup
        "delivery" -> strings.deliveryType
        "dine_in", "dinein" -> strings.dineIn
        else -> orderType.replaceFirstChar { it.titlecase() }
    }.uppercase()

    private fun paymentMethodLabel(method: String, strings: ReceiptStrings): String {
        return when (method.lowercase()) {
            "cash" -> strings.cash
            "card", "eftpos", "stripe", "card_on_delivery" -> strings.card
            "comp" -> "Comp"
            else -> method.replaceFirstChar { it.titlecase() }
        }
    }

    /**
     * Build the printable End-of-Day report.
     *
     * Sections:
     *   1. Header — "END OF DAY" title at double size + store name + date.
     *   2. Summary — total / completed / cancelled order counts.
     *   3. Revenue — subtotal, tax (per rate only when there's more than one rate),
     *      delivery fees, tips, discounts, and the TOTAL (double-height).
     *   4. Payment methods — cash / card / online with counts, skipping empty ones.
     *   5. Order types — pickup / delivery / dine-in with counts, skipping empty ones.
     *   6. Top sellers — up to 5 rows.
     *   7. Busiest hour — heading and one line, followed by a divider.
     *   8. Footer — centred printed-at timestamp.
     *   9. Feed + paper cut.
     *
     * [config] gates sections #2–#7. Header (#1) and footer (#8) always print.
     */
    fun buildEodReceipt(
        report: EndOfDayReport,
        storeName: String,
        paperWidthMm: Int,
        storeLocale: StoreLocale = StoreLocale.Default,
        strings: ReceiptStrings = ReceiptStrings(),
        sunmiMode: Boolean = false,
        config: EodPrintConfig = EodPrintConfig(),
    ): ByteArray {
        val cols = columnsFor(paperWidthMm)
        val out = ByteArrayOutputStream()
        transliterateMode = sunmiMode
        try {
        out.write(INIT)
        // No codepage command in sunmiMode — see buildReceipt.
        if (!sunmiMode && storeLocale.locale.language.isNotEmpty()) {
            out.write(CODEPAGE_CP1252)
        }

        // Header band
        out.write(align(ALIGN_CENTER))
        out.write(textSize(SIZE_DOUBLE))
        out.write(bold(true))
        writeLine(out, strings.endOfDay, cols)
        out.write(bold(false))
        out.write(textSize(SIZE_NORMAL))
        out.write(LF)
        writeLine(out, storeName, cols)
        if (report.date.isNotBlank()) writeLine(out, report.date, cols)
        out.write(align(ALIGN_LEFT))
        writeDivider(out, cols)

        if (config.summary) {
            writeLine(out, strings.summary, cols)
            writeLabelValue(out, strings.totalOrders, report.summary.totalOrders.toString(), cols)
            writeLabelValue(out, strings.completed, report.summary.completedOrders.toString(), cols)
            if (report.summary.cancelledOrders > 0) {
                writeLabelValue(out, strings.cancelled, report.summary.cancelledOrders.toString(), cols)
            }
            writeDivider(out, cols)
        }

        if (config.revenue) {
            writeLine(out, strings.revenue, cols)
            writeLabelValue(out, strings.subtotal.trimEnd(*charArrayOf()), money(report.revenue.subtotal, storeLocale), cols)
            // Tax: only break out per-rate when there's actually a mix; a single rate
            // is added to the tax label instead.
            if (report.revenue.taxBreakdown.size > 1) {
                for (entry in report.revenue.taxBreakdown) {
                    if (entry.totalTax > 0) {
                        writeLabelValue(out, "${strings.tax.trimEnd(*charArrayOf())} ${entry.rateLabel}", money(entry.totalTax, storeLocale), cols)
                    }
                }
            } else if (report.revenue.tax > 0) {
                val label = if (report.revenue.taxBreakdown.size == 1) {
                    "${strings.tax.trimEnd(*charArrayOf())} ${report.revenue.taxBreakdown[0].rateLabel}"
                } else {
                    strings.tax.trimEnd(*charArrayOf())
                }
                writeLabelValue(out, label, money(report.revenue.tax, storeLocale), cols)
            }
            if (report.revenue.deliveryFees > 0) writeLabelValue(out, strings.delivery.trimEnd(*charArrayOf()), money(report.revenue.deliveryFees, storeLocale), cols)
            if (report.revenue.tips > 0) writeLabelValue(out, strings.tips, money(report.revenue.tips, storeLocale), cols)
            if (report.revenue.discounts > 0) writeLabelValue(out, strings.discounts, "-" + money(report.revenue.discounts, storeLocale), cols)
            out.write(bold(true))
            out.write(textSize(SIZE_DOUBLE_HEIGHT))
            writeLabelValue(out, strings.total.trimEnd(*charArrayOf()).uppercase(), money(report.revenue.netTotal, storeLocale), cols)
            out.write(textSize(SIZE_NORMAL))
            out.write(bold(false))
            writeDivider(out, cols)
        }

        // Payment + order-type breakdowns — skipping any empty bucket, highest total first.
        if (config.payment) {
            val pay = listOf(
                strings.cash to report.paymentBreakdown.cash,
                strings.card to report.paymentBreakdown.card,
                strings.online to report.paymentBreakdown.stripe,
            ).filter { it.second.total > 0 || it.second.count > 0 }
                .sortedByDescending { it.second.total }
            if (pay.isNotEmpty()) {
                writeLine(out, strings.paymentSection, cols)
                for ((label, bucket) in pay) {
                    writeLabelValue(out, "$label (${bucket.count})", money(bucket.total, storeLocale), cols)
                }
                writeDivider(out, cols)
            }
        }

        if (config.orderTypes) {
            val types = listOf(
                strings.pickup to report.orderTypeBreakdown.pickup,
                strings.deliveryType to report.orderTypeBreakdown.delivery,
                strings.dineIn to report.orderTypeBreakdown.dineIn,
            ).filter { it.second.total > 0 || it.second.count > 0 }
                .sortedByDescending { it.second.total }
            if (types.isNotEmpty()) {
                writeLine(out, strings.orderTypes, cols)
                for ((label, bucket) in types) {
                    writeLabelValue(out, "$label (${bucket.count})", money(bucket.total, storeLocale), cols)
                }
                writeDivider(out, cols)
            }
        }

        if (config.topSellers && report.topSellingItems.isNotEmpty()) {
            writeLine(out, strings.topSellers, cols)
            for (item in report.topSellingItems.take(5)) {
                writeLabelValue(out, "${item.quantity}${item.name}", money(item.revenue, storeLocale), cols)
            }
            writeDivider(out, cols)
        }

        val busiestHour = report.busiestHour
        if (busiestHour != null && config.busiestHour && busiestHour.count > 0) {
            writeLine(out, strings.busiestHour, cols)
            // Window from the busiest hour to the next one, wrapping past midnight.
            val startFmt = String.format("", busiestHour.hour)
            val endFmt = String.format("", (busiestHour.hour + 1) % 24)
            writeLabelValue(out, "$startFmt - $endFmt", "${busiestHour.count} ${strings.totalOrders.lowercase()}", cols)
            writeDivider(out, cols)
        }

        // Footer + timestamp.
        out.write(align(ALIGN_CENTER))
        out.write(LF)
        writeLine(out, "${strings.printed} ${formatTimestamp(Instant.now().toString(), storeLocale.timezone)}", cols)
        out.write(align(ALIGN_LEFT))
        // Feed paper a few lines past the print head before cutting.
        out.write(feed(4))
        out.write(CUT)
        return out.toByteArray()
        } finally {
            transliterateMode = false
        }
    }

    /**
     * Build prep tickets — one slip per unit of every item in the order.
     *
     * Distinct from [buildReceipt]: no prices and no payment block. Each slip carries
     * an optional store-name band, the "n/N" ticket counter, the order number, the
     * order type and the customer name, then the item body, a feed and a paper cut.
     */
    fun buildPrepDockets(
        order: OrderDetail,
        paperWidthMm: Int,
        storeLocale: StoreLocale = StoreLocale.Default,
        strings: ReceiptStrings = ReceiptStrings(),
        sunmiMode: Boolean = false,
        /** Product name (trimmed, lowercased) → ingredient lines printed on each unit's
         *  slip, minus removed ingredients. Empty map = nothing printed. */
        ingredientsByName: Map<String, List<String>> = emptyMap(),
        /** Printed as a band at the top of each slip when not blank. */
        storeName: String = "",
        /** Leaves the variant (size) line off the prep slips. */
        hideSizes: Boolean = false,
    ): ByteArray {
        val cols = columnsFor(paperWidthMm)
        val out = ByteArrayOutputStream()
        transliterateMode = sunmiMode
        try {
        // One ticket per unit — a qty-2 line is two physical items, two slips.
        val totalUnits = order.items.sumOf { it.quantity.coerceAtLeast(1) }
        var unitCounter = 0

        for (item in order.items) {
            repeat(item.quantity.coerceAtLeast(1)) {
                unitCounter++
                out.write(INIT)
                if (!sunmiMode && storeLocale.locale.language.isNotEmpty()) out.write(CODEPAGE_CP1252)

                out.write(align(ALIGN_CENTER))
                // Optional store identity band between two "=" rules.
                if (storeName.isNotBlank()) {
                    out.write("=".repeat(cols).toByteArray(Charsets.ISO_8859_1))
                    out.write(LF)
                    out.write(textSize(SIZE_DOUBLE))
                    out.write(bold(true))
                    writeLine(out, storeName, cols / 2)
                    out.write(bold(false))
                    out.write(textSize(SIZE_NORMAL))
                    out.write("=".repeat(cols).toByteArray(Charsets.ISO_8859_1))
                    out.write(LF)
                }

                // Header band — progress marker + order context.
                out.write(textSize(SIZE_DOUBLE_HEIGHT))
                out.write(bold(true))
                writeLine(out, "${strings.prepTicket}  $unitCounter/$totalUnits", cols)
                writeLine(out, strings.orderNumber + order.orderNumber, cols)
                out.write(bold(false))
                writeLine(out, order.orderType.uppercase(), cols)
                order.customerName?.let { if (it.isNotBlank()) writeLine(out, it, cols) }
                out.write(textSize(SIZE_NORMAL))
                out.write(align(ALIGN_LEFT))
                writeDivider(out, cols)

                val ingredients = ingredientsByName[item.productName.trim().lowercase()].orEmpty()
                writePrepItem(out, item, cols, strings, ingredients, hideSizes)

                // Feed past the head then cut — each unit is its own physical slip.
                out.write(feed(4))
                out.write(CUT)
            }
        }
        return out.toByteArray()
        } finally {
            transliterateMode = false
        }
    }

    /**
     * One item's body for a prep ticket — the name at double size, then blocks
     * (variant / halves / free modifiers, ingredients, other modifiers, removed
     * ingredients, notes) at double height, separated by blank lines.
     */
    private fun writePrepItem(
        out: ByteArrayOutputStream,
        item: OrderDetailItem,
        cols: Int,
        strings: ReceiptStrings,
        ingredients: List<String> = emptyList(),
        hideSizes: Boolean = false,
    ) {
        out.write(bold(true))
        out.write(textSize(SIZE_DOUBLE))
        writeLine(out, item.productName, cols / 2)
        out.write(textSize(SIZE_NORMAL))
        out.write(bold(false))
        out.write(textSize(SIZE_DOUBLE_HEIGHT))

        // Free modifiers whose label passes the prefix check go with the variant and halves;
        // all others get their own block.
        val (baseMods, extraMods) = item.modifiers.partition { mod ->
            val label = prepLabelOf(mod)?.trim()?.lowercase().orEmpty()
            mod.price == 0 && label.isNotEmpty() && !label.startsWith("")
        }
        val removed = item.removedIngredients.mapNotNull { ing ->
            ing.name.trim().takeIf { it.isNotEmpty() }?.lowercase()
        }.toSet()
        val remainingIngredients = ingredients.filter { it.trim().lowercase() !in removed }

        // Blocks are printed in order with a blank line between them.
        var gapIfNotFirst: () -> Unit = {}
        fun block(content: () -> Unit) { gapIfNotFirst(); gapIfNotFirst = { out.write(LF) }; content() }

        val showVariant = !hideSizes && !item.variantName.isNullOrBlank()
        val hasHalves = !item.halfLeftProductName.isNullOrBlank() || !item.halfRightProductName.isNullOrBlank()
        if (showVariant || hasHalves || baseMods.isNotEmpty()) {
            block {
                if (showVariant) {
                    item.variantName?.let { if (it.isNotBlank()) writeLine(out, "  - $it", cols) }
                }
                val halfLeft = item.halfLeftProductName?.takeIf { it.isNotBlank() }
                val halfRight = item.halfRightProductName?.takeIf { it.isNotBlank() }
                if (halfLeft != null || halfRight != null) {
                    writeLine(out, "  1/2 ${halfLeft ?: "?"} / ${halfRight ?: "?"}", cols)
                }
                for (mod in baseMods) writePrepModifier(out, cols, mod)
            }
        }
        if (remainingIngredients.isNotEmpty()) {
            block {
                for (line in remainingIngredients) writeLine(out, "  $line", cols)
            }
        }
        if (extraMods.isNotEmpty()) {
            block {
                for (mod in extraMods) writePrepModifier(out, cols, mod)
            }
        }
        // Removed ingredients are listed only when no ingredient list was supplied.
        if (ingredients.isEmpty() && item.removedIngredients.isNotEmpty()) {
            block {
                for (ing in item.removedIngredients) {
                    if (ing.name.isNotBlank()) writeLine(out, "  ${strings.noIngredient} ${ing.name}", cols)
                }
            }
        }
        item.notes?.takeIf { it.isNotBlank() }?.let { notes ->
            block {
                out.write(bold(true))
                writeLine(out, "  * $notes", cols)
                out.write(bold(false))
            }
        }
        out.write(textSize(SIZE_NORMAL))
    }

    private fun prepLabelOf(mod: OrderDetailItemModifier): String? =
        mod.modifierName.takeIf { it.isNotBlank() }

    private fun writePrepModifier(out: ByteArrayOutputStream, cols: Int, mod: OrderDetailItemModifier) {
        val label = prepLabelOf(mod) ?: return
        out.write(bold(true))
        writeLine(out, "  + $label", cols)
        out.write(bold(false))
    }

    /** Test print — prints a sample header, divider, and footer so the shop can confirm the printer works. */
    fun buildTestReceipt(
        paperWidthMm: Int,
        storeLocale: StoreLocale = StoreLocale.Default,
        strings: ReceiptStrings = ReceiptStrings(),
    ): ByteArray {
        val cols = columnsFor(paperWidthMm)
        val out = ByteArrayOutputStream()
        out.write(INIT)
        out.write(align(ALIGN_CENTER))
        out.write(textSize(SIZE_DOUBLE))
        out.write(bold(true))
        writeLine(out, strings.testPrint, cols)
        out.write(bold(false))
        out.write(textSize(SIZE_NORMAL))
        out.write(align(ALIGN_LEFT))
        writeDivider(out, cols)
        writeLine(out, strings.printerConnectedOk, cols)
        writeLabelValue(out, strings.paperWidth, "${paperWidthMm}mm", cols)
        writeLabelValue(out, strings.columns, "$cols", cols)
        writeLabelValue(out, strings.time, formatTimestamp(Instant.now().toString(), storeLocale.timezone), cols)
        writeDivider(out, cols)
        out.write(align(ALIGN_CENTER))
        writeLine(out, strings.readyToPrint, cols)
        out.write(align(ALIGN_LEFT))
        out.write(feed(4))
        out.write(CUT)
        return out.toByteArray()
    }

    /**
     * Quick test print for a network printer:
     *
     *   - double-size bold "PRINTER TEST" header
     *   - IP / port / time block between dividers
     *   - centred "connection OK" line
     */
    fun buildQuickTestReceipt(
        ipAddress: String,
        port: Int,
        paperWidthMm: Int,
        storeLocale: StoreLocale = StoreLocale.Default,
        strings: ReceiptStrings = ReceiptStrings(),
    ): ByteArray {
        val cols = columnsFor(paperWidthMm)
        val out = ByteArrayOutputStream()
        out.write(INIT)

        // Big header
        out.write(align(ALIGN_CENTER))
        out.write(textSize(SIZE_DOUBLE))
        out.write(bold(true))
        writeLine(out, strings.printerTest, cols)
        out.write(bold(false))
        out.write(textSize(SIZE_NORMAL))
        out.write(align(ALIGN_LEFT))
        writeDivider(out, cols)

        // IP / port / time
        writeLabelValue(out, strings.ipLabel, ipAddress, cols)
        writeLabelValue(out, strings.portLabel, port.toString(), cols)
        writeLabelValue(out, strings.time, formatTimestamp(Instant.now().toString(), storeLocale.timezone), cols)
        writeDivider(out, cols)

        // Success line
        out.write(align(ALIGN_CENTER))
        writeLine(out, strings.connectionOk, cols)
        out.write(align(ALIGN_LEFT))

        out.write(feed(4))
        out.write(CUT)
        return out.toByteArray()
    }

    /**
     * Format cents as currency using the store's currency symbol. Symbols containing
     * anything outside printable ASCII fall back to the ISO currency code so the
     * output doesn't degrade to '?'. The store locale controls the decimal and
     * grouping separators. The symbol is always placed left of the amount.
     */
    private fun money(cents: Int, storeLocale: StoreLocale): String {
        val sign = if (cents < 0) "-" else ""
        val abs = Math.abs(cents)
        val currency = storeLocale.currency
        val symbolRaw = currency.getSymbol(storeLocale.locale)
        // Symbols with any character outside printable ASCII get the ISO code followed by a space.
        val symbol = if (symbolRaw.all { it.code in 0x20..0x7E }) symbolRaw
                     else currency.currencyCode + " "
        val formatted = DecimalFormat("#,##0.00").apply {
            decimalFormatSymbols = DecimalFormatSymbols(storeLocale.locale)
        }.format(abs / 100.0)
        return "$sign$symbol$formatted"
    }

    /** Sanitize + wrap [text] at [width] columns, ending each wrapped line with LF. */
    private fun writeLine(out: ByteArrayOutputStream, text: String, width: Int) {
        val sanitized = sanitize(text)
        // An empty line is a single bare LF.
        if (sanitized.isEmpty()) {
            out.write(LF)
            return
        }
        for (chunk in wrap(sanitized, width)) {
            out.write(chunk.toByteArray(Charsets.ISO_8859_1))
            out.write(LF)
        }
    }

    private fun writeDivider(out: ByteArrayOutputStream, width: Int) {
        out.write("-".repeat(width).toByteArray(Charsets.ISO_8859_1))
        out.write(LF)
    }

    private fun writeLabelValue(out: ByteArrayOutputStream, label: String, value: String, width: Int) {
        val l = sanitize(label)
        val v = sanitize(value)
        val line = if (l.length + v.length + 1 <= width) {
            val pad = width - l.length - v.length
            l + " ".repeat(pad) + v
        } else {
            // Truncate the label so the value still fits; an overlong value is cut to the width.
            if (v.length >= width) v.take(width)
            else l.take((width - v.length - 1).coerceAtLeast(0)) + " " + v
        }
        out.write(line.toByteArray(Charsets.ISO_8859_1))
        out.write(LF)
    }

    private fun writeQtyNameValue(
        out: ByteArrayOutputStream,
        qty: String,
        name: String,
        value: String,
        width: Int,
    ) {
        // qty + name must wrap; value stays right-aligned on the FIRST line.
        val q = sanitize(qty)
        val n = sanitize(name)
        val v = sanitize(value)
        val nameWidthFirstLine = (width - q.length - v.length - 1).coerceAtLeast(1)
        if (n.length <= nameWidthFirstLine) {
            val pad = (width - q.length - n.length - v.length).coerceAtLeast(1)
            val line = q + n + " ".repeat(pad) + v
            out.write(line.take(width).toByteArray(Charsets.ISO_8859_1))
            out.write(LF)
        } else {
            val first = n.take(nameWidthFirstLine)
            val pad = (width - q.length - first.length - v.length).coerceAtLeast(1)
            val firstLine = q + first + " ".repeat(pad) + v
            out.write(firstLine.take(width).toByteArray(Charsets.ISO_8859_1))
            out.write(LF)
            // Continuation lines indent to align under the name.
            val indent = " ".repeat(q.length)
            val rest = n.substring(first.length)
            for (chunk in wrap(rest, (width - indent.length).coerceAtLeast(1))) {
                out.write((indent + chunk).toByteArray(Charsets.ISO_8859_1))
                out.write(LF)
            }
        }
    }

    private fun wrap(text: String, width: Int): List<String> {
        if (width <= 0 || text.length <= width) return listOf(text)
        val lines = mutableListOf<String>()
        var current = StringBuilder()
        for (word in text.split(" ")) {
            var w = word
            while (w.length > width) {
                if (current.isNotEmpty()) { lines.add(current.toString()); current = StringBuilder() }
                lines.add(w.take(width))
                w = w.substring(width)
            }
            if (current.isEmpty()) current.append(w)
            else if (current.length + 1 + w.length <= width) current.append(' ').append(w)
            else { lines.add(current.toString()); current = StringBuilder(w) }
        }
        if (current.isNotEmpty()) lines.add(current.toString())
        return if (lines.isEmpty()) listOf("") else lines
    }

    // Set from sunmiMode by the build functions for the duration of a build; false = Latin-1 path.
    private var transliterateMode = false

    /**
     * Sanitize text for thermal-printer output before it's encoded as ISO-8859-1 bytes.
     *
     * **Latin-1 path** (default): printable ASCII and the Latin-1 supplement
     * (0xA0..0xFF) pass through untouched; anything else collapses to '?'.
     *
     * **Transliteration path** ([transliterateMode] = true): a set of accented
     * characters is folded to ASCII equivalents ("é"→"e", "ß"→"ss"); anything else
     * outside printable ASCII collapses to '?'.
     */
    private fun sanitize(text: String): String {
        return text.map { ch ->
            if (transliterateMode) {
                when (ch) {
                    'Ä' -> ""
                    'Ö' -> ""
                    'Ü' -> ""
                    'ä' -> ""
                    'ö' -> ""
                    'ß' -> "ss"
                    'à','á','â' -> "a"
                    'ç' -> "c"
                    'é','è','ê','ë' -> "e"
                    'í','ì','î','ï' -> "i"
                    'ñ' -> "n"
                    'ó','ò','ô' -> "o"
                    'ú','ù','û' -> "u"
                    'ü' -> ""
                    else -> if (ch.code in 0x20..0x7E) ch.toString() else "?"
                }
            } else {
                // Latin-1 path — allow ASCII + Latin-1 supplement. Anything else '?'.
                val c = ch.code
                if (c in 0x20..0x7E || c in 0xA0..0xFF) ch.toString() else "?"
            }
        }.joinToString("")
    }

    /**
     * Render an ISO-8601 instant as a 24-hour "yyyy-MM-dd HH:mm" string in [timezone].
     * Returns empty on a blank/unparseable input rather than throwing.
     */
    private fun formatTimestamp(iso: String, timezone: ZoneId = ZoneId.systemDefault()): String {
        if (iso.isBlank()) return ""
        return try {
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(
                Instant.parse(iso).atZone(timezone),
            )
        } catch (_: Exception) {
            ""
        }
    }

    /** Map paper width to a column count: 48 columns from 80mm up, 32 below. */
    private fun columnsFor(paperWidthMm: Int): Int = if (paperWidthMm >= 80) 48 else 32
}
