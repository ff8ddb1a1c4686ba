/*
 * Prices, stores and changes orders in the backend's in-memory list, and builds the end-of-day
 * report from it. Creating an order prices each requested line with priceLine, which charges a
 * deal's price once per deal group through the shared dealsSeen set. It then runs totals, which
 * applies the discount, tax at the seed rate, the delivery fee and the tip; voiding and paying
 * rerun totals so the stored detail matches its lines. Cancelling, refunding, voiding,
 * discounting, comping and price overrides pass through guard, which uses up a manager token from
 * authorize-action. Split bills divide the order total by each bill's share of the lines, and the
 * last bill takes the rounding.
 */
package `is`.spatula.pos.backend

import `is`.spatula.pos.core.network.models.*
import `is`.spatula.pos.core.util.calcVariantUpchargeCents
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** A kept order: its detail as the app reads it plus what pricing and splitting need. */
class Order(var d: OrderDetail, val shortCode: String, var discountType: String?, var discountValue: Int) {
    var splits: MutableList<SplitBill>? = null
    fun summary() = OrderSummary(d.id, d.orderNumber, shortCode, d.status, d.orderType, d.total, d.subtotal,
        d.customerName, d.customerPhone, d.paymentMethod, d.paymentStatus, "pos", d.createdAt)
}

private val PAID_NOW = setOf("cash", "comp")

fun Backend.order(id: String) = orders.find { it.d.id == id } ?: fail(404, "ORDER_NOT_FOUND", "No order $id")

/** One priced line: base (override, deal share, dearer half, or variant price) plus modifiers, times quantity. */
fun Backend.priceLine(r: OrderItemRequest, dealsSeen: MutableSet<String>): Pair<OrderDetailItem, Boolean> {
    val product = products.find { it.id == r.productId } ?: fail(400, "UNKNOWN_PRODUCT", "No product ${r.productId}")
    val variant = products.flatMap { it.variants }.find { it.id == r.variantId }
        ?: fail(400, "UNKNOWN_VARIANT", "No variant ${r.variantId}")
    if (r.quantity < 1) fail(400, "BAD_QUANTITY", "Quantity must be at least 1")
    val allMods = products.flatMap { p -> p.modifierGroups.flatMap { it.modifiers } }.associateBy { it.id }
    val mods = r.modifiers.map { m ->
        val mod = allMods[m.modifierId] ?: fail(400, "UNKNOWN_MODIFIER", "No modifier ${m.modifierId}")
        OrderDetailItemModifier(mod.label, m.quantity, mod.price * m.quantity)
    }
    val deal = r.dealId?.let { id -> seed.deals.find { it.id == id } ?: fail(400, "UNKNOWN_DEAL", "No deal $id") }
    var extra = 0
    val base = when {
        r.overridePrice != null -> r.overridePrice!!
        deal != null -> {
            val slot = deal.slots.find { it.id == r.dealSlotId }
            // The deal's price rides on the first line of each deal group; every line adds its upcharge.
            if (dealsSeen.add(r.dealGroupId ?: deal.id)) extra = deal.price
            if (slot == null) 0 else calcVariantUpchargeCents(slot.variantUpchargeEnabled, product.variants,
                variant.id, slot.variantPriceOverrides, product.id, variant.name)
        }
        r.isHalfHalf -> listOfNotNull(r.halfLeftProductId, r.halfRightProductId)
            .mapNotNull { id -> products.find { it.id == id }?.variants?.find { it.name == variant.name }?.price }
            .maxOrNull() ?: variant.price
        else -> variant.price
    }
    val unit = base + mods.sumOf { it.price }
    val total = unit * r.quantity + extra
    val item = OrderDetailItem(newId("oi"), product.name, variant.name, r.quantity, total / r.quantity, total, mods, 0,
        r.specialInstructions, r.removedIngredients.map { OrderRemovedIngredient(it.id, it.name) },
        r.halfLeftProductName, r.halfRightProductName)
    return item to (r.overridePrice != null && deal == null)
}

/** Subtotal, discount (never past the subtotal), tax at the store's rate, delivery fee, tip and total. */
fun Backend.totals(o: Order): OrderDetail {
    val d = o.d
    val sub = d.items.sumOf { it.totalPrice }
    val discount = when (o.discountType) {
        "percent" -> sub * o.discountValue / 100
        "fixed" -> o.discountValue
        else -> 0
    }.coerceIn(0, sub)
    val net = sub - discount
    val t = seed.tax
    val tax = if (t.inclusive) Math.round(net * t.rateBp / (10000.0 + t.rateBp)).toInt() else Math.round(net * t.rateBp / 10000.0).toInt()
    return d.copy(subtotal = sub, discountAmount = discount, taxAmount = tax,
        total = net + (if (t.inclusive) 0 else tax) + d.deliveryFee + d.tipAmount)
}

fun Backend.orderRoutes() = listOf(
    POST("orders") {
        val r = body<CreateOrderRequest>()
        if (r.items.isEmpty()) fail(400, "EMPTY_ORDER", "An order needs at least one item")
        val seen = mutableSetOf<String>()
        val lines = r.items.map { priceLine(it, seen) }
        val p = seed.protectedActions
        val discounted = r.discountType != null && (r.discountValue ?: 0) > 0
        guard((discounted || r.paymentMethod == "comp") && p.applyDiscount || lines.any { it.second } && p.priceOverride,
            r.pinVerificationToken)
        val number = 1001 + orders.size
        val comp = r.paymentMethod == "comp"
        val o = Order(OrderDetail(id = newId("ord"), orderNumber = number, status = "confirmed", orderType = r.orderType,
            paymentMethod = r.paymentMethod, paymentStatus = if (r.paymentMethod in PAID_NOW) "paid" else "unpaid",
            deliveryFee = if (r.orderType == "delivery") settings.deliveryBaseFee else 0, tipAmount = r.tipAmount ?: 0,
            customerName = r.customerName, customerPhone = r.customerPhone, createdAt = now(),
            items = lines.map { it.first }, tableNumber = r.tableNumber, orderNotes = r.orderNotes),
            "A" + (number % 1000).toString().padStart(3, '0'), if (comp) "percent" else r.discountType, if (comp) 100 else r.discountValue ?: 0)
        o.d = totals(o)
        orders += o
        ok(CreateOrderResponse(o.d.id, number, o.shortCode, o.d.total))
    },
    GET("orders") { ok(orders.asReversed().map { it.summary() }) },
    GET("orders/{id}") { ok(order(params[0]).d) },
    POST("orders/{id}/cancel") {
        val o = order(params[0])
        if (o.d.status == "cancelled") fail(409, "ALREADY_CANCELLED", "This order is already cancelled")
        guard(seed.protectedActions.cancelOrder, body<CancelOrderRequest>().pinVerificationToken)
        o.d = o.d.copy(status = "cancelled")
        ok(OkResponse(true))
    },
    POST("orders/{id}/refund") {
        val o = order(params[0])
        val r = body<RefundOrderRequest>()
        if (o.d.paymentStatus !in setOf("paid", "partially_refunded")) fail(409, "NOT_REFUNDABLE", "Only a paid order can be refunded")
        guard(seed.protectedActions.refund, r.pinVerificationToken)
        val left = o.d.total - o.d.refundSummary.totalRefunded
        var items = o.d.items
        val amount = if (r.items.isNullOrEmpty()) r.amount ?: left else r.items!!.sumOf { ri ->
            val line = items.find { it.id == ri.orderItemId } ?: fail(400, "UNKNOWN_ITEM", "No line ${ri.orderItemId}")
            if (ri.amount <= 0 || ri.amount > line.totalPrice - line.refundedAmount)
                fail(400, "REFUND_TOO_LARGE", "${line.productName}: at most ${line.totalPrice - line.refundedAmount} can be refunded")
            items = items.map { if (it.id == line.id) it.copy(refundedAmount = it.refundedAmount + ri.amount) else it }
            ri.amount
        }
        if (amount <= 0 || amount > left) fail(400, "REFUND_TOO_LARGE", "At most $left can be refunded")
        val refunded = o.d.refundSummary.totalRefunded + amount
        val status = if (refunded >= o.d.total) "refunded" else "partially_refunded"
        o.d = o.d.copy(items = items, refundSummary = RefundSummary(refunded), paymentStatus = status)
        ok(RefundOrderResponse(newId("ref"), amount, "succeeded", status))
    },
    POST("orders/{id}/items/{itemId}/void") {
        val o = order(params[0])
        if (o.d.items.none { it.id == params[1] }) fail(404, "UNKNOWN_ITEM", "No line ${params[1]}")
        guard(seed.protectedActions.deleteOrderItem, body<VoidOrderItemRequest>().pinVerificationToken)
        o.d = o.d.copy(items = o.d.items.filter { it.id != params[1] })
        o.d = totals(o)
        ok(VoidOrderItemResponse(true, o.d.subtotal, o.d.taxAmount, o.d.total))
    },
    POST("orders/{id}/move-table") {
        val o = order(params[0])
        val table = body<MoveTableRequest>().tableNumber.trim()
        if (table.isEmpty()) fail(400, "BAD_TABLE", "A table number is required")
        o.d = o.d.copy(tableNumber = table)
        ok(OkResponse(true))
    },
    POST("orders/{id}/pay") {
        val o = order(params[0])
        val r = body<PayOrderRequest>()
        if (o.d.paymentStatus != "unpaid" || o.d.status == "cancelled") fail(409, "NOT_PAYABLE", "This order is not awaiting payment")
        guard(r.paymentMethod == "comp" && seed.protectedActions.applyDiscount, r.pinVerificationToken)
        if (r.paymentMethod == "comp") { o.discountType = "percent"; o.discountValue = 100 }
        o.d = o.d.copy(paymentMethod = r.paymentMethod, tipAmount = o.d.tipAmount + r.tipAmount)
        o.d = totals(o).copy(paymentStatus = "paid", status = "completed")
        ok(PayOrderResponse(true, o.d.id, r.paymentMethod, o.d.total))
    },
    POST("orders/{id}/splits") {
        val o = order(params[0])
        if (o.splits != null) fail(409, "ALREADY_SPLIT", "This order is already split")
        val bills = body<CreateSplitRequest>().bills
        val per = bills.flatMap { it.items }.groupBy { it.orderItemId }.mapValues { e -> e.value.sumOf { it.quantity } }
        for (line in o.d.items) if ((per[line.id] ?: 0) != line.quantity)
            fail(400, "SPLIT_MISMATCH", "Every unit of ${line.productName} must go to exactly one bill")
        if (per.keys.any { id -> o.d.items.none { it.id == id } }) fail(400, "UNKNOWN_ITEM", "Unknown order line")
        // Each bill takes its lines' share of the order total; the last bill takes the rounding.
        var left = o.d.total
        var leftTax = o.d.taxAmount
        o.splits = bills.mapIndexed { i, b ->
            val sub = b.items.sumOf { a -> o.d.items.first { it.id == a.orderItemId }.let { it.totalPrice * a.quantity / it.quantity } }
            val last = i == bills.lastIndex
            val total = if (last) left else (o.d.total.toLong() * sub / maxOf(1, o.d.subtotal)).toInt()
            val tax = if (last) leftTax else (o.d.taxAmount.toLong() * sub / maxOf(1, o.d.subtotal)).toInt()
            left -= total; leftTax -= tax
            SplitBill(newId("bill"), b.label, sub, tax, total)
        }.toMutableList()
        ok(CreateSplitResponse(o.splits!!.map { it.id }))
    },
    GET("orders/{id}/splits") { order(params[0]).splits.let { ok(SplitsResponse(it != null, it.orEmpty())) } },
    POST("orders/{id}/splits/{billId}/pay") {
        val o = order(params[0])
        val bills = o.splits ?: fail(404, "NOT_SPLIT", "This order has no split bills")
        val i = bills.indexOfFirst { it.id == params[1] }
        if (i < 0) fail(404, "BILL_NOT_FOUND", "No bill ${params[1]}")
        if (bills[i].status == "paid") fail(409, "ALREADY_PAID", "This bill is already paid")
        val r = body<PaySplitBillRequest>()
        bills[i] = bills[i].copy(status = "paid", paymentMethod = r.paymentMethod, total = bills[i].total + r.tipAmount)
        if (r.tipAmount > 0) o.d = o.d.copy(tipAmount = o.d.tipAmount + r.tipAmount, total = o.d.total + r.tipAmount)
        if (bills.all { it.status == "paid" }) o.d = o.d.copy(paymentStatus = "paid", status = "completed",
            paymentMethod = bills.map { it.paymentMethod }.distinct().singleOrNull() ?: "split")
        ok(PaySplitBillResponse(bills[i].id, "paid", bills[i].total))
    },
    GET("reports/end-of-day") {
        val day = runCatching { LocalDate.parse(query("date")) }.getOrNull() ?: fail(400, "BAD_DATE", "date must be yyyy-MM-dd")
        val zone = ZoneId.of(settings.timezone)
        val all = orders.map { it.d }.filter { Instant.parse(it.createdAt).atZone(zone).toLocalDate() == day }
        val kept = all.filter { it.status != "cancelled" }
        fun entry(l: List<OrderDetail>) = EodBreakdownEntry(l.size, l.sumOf { it.total })
        val tax = kept.sumOf { it.taxAmount }
        val top = kept.flatMap { it.items }.groupBy { it.productName }
            .map { (name, l) -> EodTopItem(name, l.sumOf { it.quantity }, l.sumOf { it.totalPrice }) }
            .sortedByDescending { it.quantity }.take(5)
        val busiest = all.groupBy { Instant.parse(it.createdAt).atZone(zone).hour }.maxByOrNull { it.value.size }
        ok(EndOfDayReport(day.toString(), settings.timezone, EodSummary(all.size, kept.size, all.size - kept.size),
            EodRevenue(kept.sumOf { it.subtotal }, tax, listOf(EodTaxBreakdownRow(seed.tax.rateBp, seed.tax.label, tax)),
                kept.sumOf { it.tipAmount }, kept.sumOf { it.deliveryFee }, kept.sumOf { it.discountAmount },
                kept.sumOf { it.total - it.refundSummary.totalRefunded }),
            EodPaymentBreakdown(entry(kept.filter { it.paymentMethod == "cash" }), entry(kept.filter { it.paymentMethod == "stripe" }),
                entry(kept.filter { it.paymentMethod.startsWith("card") })),
            EodOrderTypeBreakdown(entry(kept.filter { it.orderType == "pickup" }), entry(kept.filter { it.orderType == "delivery" }),
                entry(kept.filter { it.orderType == "dine_in" })),
            top, busiest?.let { EodBusiestHour(it.key, it.value.size) }))
    },
)
