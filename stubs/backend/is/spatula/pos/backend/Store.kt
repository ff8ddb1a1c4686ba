package `is`.spatula.pos.backend

import `is`.spatula.pos.core.network.models.*
import `is`.spatula.pos.core.util.formatMoney

/** The payment terminal stand-in's purchase: in progress on the first poll, approved on the next. */
class TerminalSession(val id: String, val key: String, val orderId: String, val amount: Int) {
    var status = "in_progress"
    var polls = 0
}

private val ACTIVE_BOOKING = setOf("booked", "confirmed", "seated")
private val BOOKING_STATUSES = ACTIVE_BOOKING + setOf("completed", "cancelled", "no_show")

fun Backend.card(pin: String) = giftCards.find { it.pin == pin } ?: fail(404, "GIFT_CARD_NOT_FOUND", "No gift card found with this PIN")

fun Backend.printerIndex(id: String) = printers.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: fail(404, "PRINTER_NOT_FOUND", "No printer $id")

/** A new default printer takes the flag from the others. */
fun Backend.keepOneDefault(p: PrinterDto) {
    if (p.isDefault) printers.replaceAll { if (it.id != p.id) it.copy(isDefault = false) else it }
}

/** Tables and bookings, customers, gift cards, printers and the payment terminal. */
fun Backend.storeRoutes() = listOf(
    GET("tables") {
        ok(tables.map { t -> t.copy(currentBookings = bookings.filter { it.tableId == t.id && it.status in ACTIVE_BOOKING }) })
    },
    POST("tables/walk-in") {
        val r = body<WalkInRequest>()
        if (r.partySize < 1) fail(400, "BAD_PARTY_SIZE", "Party size must be at least 1")
        val seated = bookings.filter { it.status == "seated" }.map { it.tableId }.toSet()
        val table = if (r.tableId != null) tables.find { it.id == r.tableId } ?: fail(404, "TABLE_NOT_FOUND", "No table ${r.tableId}")
        else tables.firstOrNull { it.isActive && it.id !in seated && it.capacity >= r.partySize } ?: fail(409, "NO_TABLE_FREE", "No free table fits this party")
        if (table.id in seated) fail(409, "TABLE_OCCUPIED", "${table.name} is already seated")
        ok(TableBooking(newId("bk"), table.id, r.customerName.ifBlank { null }, r.partySize, now(), "seated").also { bookings += it })
    },
    PATCH("bookings/{id}/status") {
        val status = body<BookingStatusRequest>().status
        if (status !in BOOKING_STATUSES) fail(400, "BAD_STATUS", "Unknown booking status $status")
        val i = bookings.indexOfFirst { it.id == params[0] }
        if (i < 0) fail(404, "BOOKING_NOT_FOUND", "No booking ${params[0]}")
        bookings[i] = bookings[i].copy(status = status)
        ok(bookings[i])
    },
    GET("customers/search") {
        val q = query("q").orEmpty().trim().lowercase()
        if (q.length < 3) fail(400, "QUERY_TOO_SHORT", "Type at least 3 characters")
        ok(seed.customers.filter { c -> listOfNotNull(c.name, c.phone, c.email).any { q in it.lowercase() } }.map { c ->
            val mine = orders.filter { it.d.customerPhone != null && it.d.customerPhone == c.phone }
            CustomerSearchResult(c.id, c.name, c.phone, c.email, mine.size, mine.sumOf { it.d.total })
        })
    },
    POST("customers/lookup-code") {
        val code = body<CustomerLookupCodeRequest>().code.uppercase()
        val c = seed.customers.find { it.code == code } ?: fail(404, "CODE_NOT_FOUND", "Code not found or expired")
        val mine = orders.filter { it.d.customerPhone != null && it.d.customerPhone == c.phone }
        ok(CustomerProfile(CustomerBasic(c.id, c.name, c.phone, c.email), CustomerLoyalty(c.points, c.points, 0, c.tier),
            CustomerStats(mine.size, mine.sumOf { it.d.total }, mine.lastOrNull()?.d?.createdAt), c.notes))
    },
    POST("gift-cards") {
        val r = body<GiftCardIssueRequest>()
        if (r.amount <= 0) fail(400, "BAD_AMOUNT", "Amount must be above zero")
        if (r.recipientName.isBlank() || "@" !in r.recipientEmail) fail(400, "BAD_RECIPIENT", "Recipient name and email are required")
        var pin: String
        do pin = (100000..999999).random().toString() while (giftCards.any { it.pin == pin })
        val g = GiftCard(newId("gc"), pin, r.recipientName, r.recipientEmail, r.amount, r.amount, createdAt = now())
        giftCards += g
        ok(GiftCardIssueResponse(g.id, g.recipientName, g.recipientEmail, g.originalAmount, g.balance, g.status, g.pin))
    },
    POST("gift-cards/balance") {
        val g = card(body<GiftCardCheckBalanceRequest>().pin)
        ok(GiftCardBalanceInfo(g.id, g.balance, g.originalAmount, g.recipientName, g.expiresAt, g.status))
    },
    POST("gift-cards/redeem") {
        val r = body<GiftCardRedeemRequest>()
        val g = card(r.pin)
        if (g.status != "active") fail(409, "GIFT_CARD_INACTIVE", "This gift card is ${g.status}")
        if (r.amount <= 0) fail(400, "BAD_AMOUNT", "Amount must be above zero")
        if (r.amount > g.balance) fail(400, "INSUFFICIENT_BALANCE", "Only ${formatMoney(g.balance, settings.currency)} left on this card")
        g.balance -= r.amount
        if (g.balance == 0) g.status = "redeemed"
        ok(GiftCardRedeemResponse(g.id, r.amount, g.balance, g.status))
    },
    GET("gift-cards") {
        val q = query("q").orEmpty().trim().lowercase()
        ok(giftCards.filter { q.length >= 3 && listOf(it.id, it.recipientName, it.recipientEmail).any { f -> q in f.lowercase() } }
            .map { GiftCardSummary(it.id, it.recipientName, it.recipientEmail, it.originalAmount, it.balance, it.status, it.createdAt, it.expiresAt) })
    },
    POST("gift-cards/{id}/void") {
        val g = giftCards.find { it.id == params[0] } ?: fail(404, "GIFT_CARD_NOT_FOUND", "No gift card ${params[0]}")
        if (g.status == "voided") fail(409, "ALREADY_VOIDED", "This gift card is already voided")
        g.status = "voided"
        ok(GiftCardVoidResponse(true))
    },
    GET("printers") { ok(printers) },
    POST("printers") {
        val r = body<CreatePrinterRequest>()
        if (r.name.isBlank()) fail(400, "BAD_NAME", "A printer needs a name")
        val p = PrinterDto(newId("prn"), r.name, r.ipAddress.orEmpty(), r.port ?: 9100, r.paperWidth, true, r.isDefault,
            r.autoPrint, r.printReceipt, r.printKitchenTicket, r.printCopies, r.connectionType, r.receiptTemplateId)
        printers += p
        keepOneDefault(p)
        ok(p)
    },
    PATCH("printers/{id}") {
        val i = printerIndex(params[0])
        val r = body<UpdatePrinterRequest>()
        val o = printers[i]
        printers[i] = o.copy(name = r.name ?: o.name, ipAddress = r.ipAddress ?: o.ipAddress, port = r.port ?: o.port,
            paperWidth = r.paperWidth ?: o.paperWidth, isActive = r.isActive ?: o.isActive, isDefault = r.isDefault ?: o.isDefault,
            autoPrint = r.autoPrint ?: o.autoPrint, printReceipt = r.printReceipt ?: o.printReceipt,
            printKitchenTicket = r.printKitchenTicket ?: o.printKitchenTicket, printCopies = r.printCopies ?: o.printCopies,
            receiptTemplateId = r.receiptTemplateId ?: o.receiptTemplateId)
        keepOneDefault(printers[i])
        ok(printers[i])
    },
    DELETE("printers/{id}") { printers.removeAt(printerIndex(params[0])); ok(OkResponse(true)) },
    POST("printers/{id}/print-attempts") {
        val i = printerIndex(params[0])
        val r = body<PrinterReportRequest>()
        printers[i] = printers[i].copy(lastPrintAttemptAt = now(), lastPrintSucceeded = r.succeeded, lastPrintError = r.error)
        ok(PrinterReportResponse(true))
    },
    GET("terminal/settings") { ok(TerminalSettingsResponse(terminal)) },
    POST("terminal/pair") {
        val r = body<TerminalPairRequest>()
        if (r.linklyUsername.isBlank() || r.linklyPassword.isBlank() || !r.pairCode.all { it.isDigit() } || r.pairCode.isEmpty())
            fail(400, "PAIRING_FAILED", "Check the username, password and pair code")
        val label = "PIN pad ${r.pairCode.takeLast(4)}"
        terminal = terminal.copy(isEnabled = true, linklyPaired = true, linklyTerminalLabel = label, linklyPairedAt = now())
        ok(TerminalPairResponse(true, label))
    },
    POST("terminal/unpair") {
        managerPin(body<TerminalUnpairRequest>().pin)
        terminal = TerminalSettings(provider = "linkly")
        ok(OkResponse(true))
    },
    POST("terminal/logon") {
        if (!terminal.linklyPaired) fail(409, "TERMINAL_NOT_PAIRED", "No payment terminal is paired")
        ok(TerminalLogonResponse(true, "stand-in 1.0", "LOGON OK"))
    },
    POST("terminal/purchase") {
        val r = body<TerminalPurchaseRequest>()
        if (!terminal.linklyPaired) fail(409, "TERMINAL_NOT_PAIRED", "No payment terminal is paired")
        order(r.orderId)
        if (r.amountCents <= 0) fail(400, "BAD_AMOUNT", "Amount must be above zero")
        val s = terminalSessions.values.find { it.key == r.idempotencyKey }
            ?: TerminalSession(newId("txn"), r.idempotencyKey, r.orderId, r.amountCents + r.surchargeCents + r.tipCents)
                .also { terminalSessions[it.id] = it }
        ok(TerminalPurchaseResponse(s.id, s.status))
    },
    GET("terminal/sessions/{id}") {
        val s = terminalSessions[params[0]] ?: fail(404, "SESSION_NOT_FOUND", "No terminal session ${params[0]}")
        if (s.status == "in_progress" && ++s.polls > 1) {
            s.status = "approved"
            val o = order(s.orderId)
            o.d = o.d.copy(paymentMethod = "card", paymentStatus = "paid", status = "completed")
        }
        val approved = s.status == "approved"
        ok(TerminalTxnStatusResponse(s.status,
            listOf(when (s.status) { "in_progress" -> "PRESENT CARD"; "approved" -> "APPROVED"; else -> "CANCELLED" }, "%.2f".format(s.amount / 100.0)),
            if (approved) listOf("PURCHASE", "%.2f".format(s.amount / 100.0), "APPROVED") else emptyList(),
            approved, if (approved) "00" else null, if (approved) "APPROVED" else if (s.status == "cancelled") "Cancelled on the terminal" else null,
            if (approved) "VISA" else null, s.orderId))
    },
    POST("terminal/sessions/{id}/key") {
        val s = terminalSessions[params[0]] ?: fail(404, "SESSION_NOT_FOUND", "No terminal session ${params[0]}")
        if (body<TerminalKeyRequest>().key != "cancel") fail(400, "UNKNOWN_KEY", "Only the cancel key is supported")
        if (s.status != "in_progress") fail(409, "SESSION_FINISHED", "This purchase already ended")
        s.status = "cancelled"
        ok(OkResponse(true))
    },
)
